/*
 * Builds the rows of a RecyclerAdapter list of HomeFenLeiEntity items: every view type gets a
 * FindHolder, which binds one item and handles its click using the context passed to the
 * constructor.
 */
package com.mivatia.model.find.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;

/**
 *  发现中 - ListV主页面Adapter
 */
public class FindAdapter extends RecyclerAdapter<HomeFenLeiEntity> {

    private Context mContext;

    public FindAdapter(Context context, boolean isOpenLoadMore) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<HomeFenLeiEntity> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new FindHolder(parent, mContext);
    }
}
