/*
 * Recycler adapter for Dynamic items that creates a DynamicHolder for every view type. Each holder
 * gets the adapter's context and the single picture-click listener given to the constructor, so
 * all rows report picture taps to the same listener.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.home.base.Dynamic;
import com.mivatia.model.view.multipicture.interfaces.OnItemPictureClickListener;

/**
 * 动态的Adapter
 */

public class DynamicAdapter extends RecyclerAdapter<Dynamic> {

    private Context mContext;
    private OnItemPictureClickListener mListener;

    public DynamicAdapter(Context context, OnItemPictureClickListener listener) {
        super(context);
        mContext = context;
        mListener = listener;
    }

    @Override
    public BaseViewHolder<Dynamic> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new DynamicHolder(parent, mContext, mListener);
    }
}
