/*
 * Recycler adapter for column evaluation rows that keeps the context it is given and passes it to
 * each ColumnEvaluateHolder it creates.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.home.base.ColumnEvaluate;

/**
 * 专栏评价Adapter
 */
public class ColumnEvaluateAdapter extends RecyclerAdapter<ColumnEvaluate> {

    private Context mContext;

    public ColumnEvaluateAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    public BaseViewHolder<ColumnEvaluate> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets the same holder and layout.
        return new ColumnEvaluateHolder(parent, mContext);
    }

}
