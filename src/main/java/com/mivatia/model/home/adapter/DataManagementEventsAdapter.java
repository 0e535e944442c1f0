/*
 * Adapter for a recycler list of DataManagementEvents records. It ignores viewType and creates one
 * holder type, passing the same context to every holder so each can load images and start
 * activities.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.home.base.DataManagementEvents;

public class DataManagementEventsAdapter extends RecyclerAdapter<DataManagementEvents> {

    private Context mContext;

    public DataManagementEventsAdapter(Context context) {
        super(context);
        mContext = context;

    }

    @Override
    public BaseViewHolder<DataManagementEvents> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new DataManagementEventsHolder(parent, mContext);
    }
}
