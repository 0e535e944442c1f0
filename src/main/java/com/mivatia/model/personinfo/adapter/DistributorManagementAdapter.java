/*
 * Plugs DistributorManagementHolder into the refreshrecyclerviewutils RecyclerAdapter, so that
 * holder creates and binds each DistributorManagement row.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.personinfo.base.DistributorManagement;

/**
 * 分销管理
 */

public class DistributorManagementAdapter extends RecyclerAdapter<DistributorManagement> {

    private Context mContext;

    public DistributorManagementAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<DistributorManagement> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // The context given to the constructor is passed on to every holder this adapter creates.
        return new DistributorManagementHolder(parent, mContext);
    }
}
