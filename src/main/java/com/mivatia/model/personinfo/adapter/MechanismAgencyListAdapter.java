/*
 * Recycler adapter for agency list rows. Its only override builds a MechanismAgencyListHolder for
 * every view type and passes it the context kept from construction.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.personinfo.base.MechanismAgencyList;

public class MechanismAgencyListAdapter extends RecyclerAdapter<MechanismAgencyList>{
    private Context mContext;
    public MechanismAgencyListAdapter(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    public BaseViewHolder<MechanismAgencyList> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new MechanismAgencyListHolder(parent,mContext);
    }
}
