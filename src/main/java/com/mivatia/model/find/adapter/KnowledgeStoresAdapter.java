/*
 * Creates the list rows for ShopHome items in a RecyclerAdapter: every view type is a
 * KnowledgeStoresHolder, built with the context saved in the constructor, which shows one shop and
 * handles taps on it.
 */
package com.mivatia.model.find.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.personinfo.base.ShopHome;

/**
 *  知识店铺  -  Adapter
 */
public class KnowledgeStoresAdapter extends RecyclerAdapter<ShopHome> {

    private Context mContext;

    public KnowledgeStoresAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<ShopHome> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new KnowledgeStoresHolder(parent, mContext);
    }
}
