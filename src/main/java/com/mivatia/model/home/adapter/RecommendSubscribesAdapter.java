/*
 * Builds rows for a list of Subscribes on top of the base RecyclerAdapter, which receives the
 * context; this class only creates the holders.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.home.base.Subscribes;

/**
 * 推荐课程适配器
 */

public class RecommendSubscribesAdapter extends RecyclerAdapter<Subscribes> {

    private Context mContext;
    boolean mType;


    public RecommendSubscribesAdapter(Context context,boolean type) {
        super(context);
        this.mContext = context;
        this.mType = type;
    }

    @Override
    public BaseViewHolder<Subscribes> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, which keeps mContext for Glide loading and for
        // starting activities.
        return new RecommendSubscribesHolder(parent, mContext);
    }


}
