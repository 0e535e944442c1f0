/*
 * Supplies XLZVideoDetail comments to a recycler list, creating one AllVideoCommentsHolder per row
 * with the Context passed at construction.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.home.base.XLZVideoDetail;

/**
 * @描述 视频评论-适配器
 */
public class AllVideoCommentsAdapter extends RecyclerAdapter<XLZVideoDetail> {

    private Context mContext;

    public AllVideoCommentsAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Every row uses the same holder type, so viewType is not consulted.
     */
    @Override
    public BaseViewHolder<XLZVideoDetail> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new AllVideoCommentsHolder(parent, mContext);
    }
}
