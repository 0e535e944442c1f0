/*
 * Supplies MechanismAgencyList items to a RecyclerAdapter and creates one
 * MechanismAgencyDetailsHolder for each row, built with the stored Context.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.personinfo.base.MechanismAgencyList;

public class MechanismAgencyDetailsAdapter extends RecyclerAdapter<MechanismAgencyList> {
    private Context mContext;

    public MechanismAgencyDetailsAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<MechanismAgencyList> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, built with the Context given to the constructor.
        return new MechanismAgencyDetailsHolder(parent, mContext);
    }

}
