/*
 * Supplies Subscribes search results to a recycler list, creating one AllSearchUserHolder per row
 * and giving each holder the Context this adapter was built with.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.home.base.Subscribes;

/**
 * @描述 搜索用户结果界面-适配器
 */
public class AllSearchUserAdapter extends RecyclerAdapter<Subscribes> {

    private Context mContext;

    /**
     * The base class receives the context too; a copy is kept here so holders can load images and
     * start activities.
     */
    public AllSearchUserAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<Subscribes> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new AllSearchUserHolder(parent, mContext);
    }
}
