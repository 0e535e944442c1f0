/*
 * Recycler adapter for the strict-selection master list. Every row is built as a
 * StrictSelectionMasterHomeHolder with the adapter's context, whatever its viewType, and that
 * holder does all binding and click handling.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.personinfo.base.StrictSelectionMasterHome;

public class StrictSelectionMasterHomeAdapter extends RecyclerAdapter<StrictSelectionMasterHome> {

    private Context mContext;

    public StrictSelectionMasterHomeAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<StrictSelectionMasterHome> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new StrictSelectionMasterHomeHolder(parent,mContext);
    }
}
