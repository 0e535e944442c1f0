/*
 * Binds MyActivityList items to list rows, creating one MyActivityListHolder per row. It hands
 * that holder the context, which must be the MyActivityListActivity for the share icon to work.
 */
package com.mivatia.model.personinfo.activity;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.personinfo.base.MyActivityList;

/**
 * 我的一元夺宝活动adapter
 */
public class MyActivityListAdapter extends RecyclerAdapter<MyActivityList> {
   private Context mContext;
    public MyActivityListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<MyActivityList> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new MyActivityListHolder(parent,mContext);
    }

}
