/*
 * A recycler adapter for Dynamic items that creates a ColumnDynamicHolder for each row. Each
 * holder receives the Context and the picture-click listener supplied at construction.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.home.base.Dynamic;
import com.mivatia.model.view.multipicture.interfaces.OnItemPictureClickListener;

/**
 * @描述 栏目动态-适配器
 */
public class ColumnDynamicAdapter extends RecyclerAdapter<Dynamic> {

    private Context mContext;
    /**
     * Every holder this adapter creates shares this listener, so a single callback receives
     * picture clicks from all rows.
     */
    private OnItemPictureClickListener mListener;

    public ColumnDynamicAdapter(Context context, OnItemPictureClickListener listener) {
        super(context);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public BaseViewHolder<Dynamic> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new ColumnDynamicHolder(parent, mContext, mListener);
    }
}
