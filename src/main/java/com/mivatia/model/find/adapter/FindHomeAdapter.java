/*
 * Builds rows of Subscribes items for a RecyclerAdapter list: each view type gets a
 * FindHomeHolder, created with the context kept from the constructor, which binds a teacher row
 * and opens a personal page on tap.
 */
package com.mivatia.model.find.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.home.base.Subscribes;

/**
 *  你可能感兴趣的老师  -  Adapter
 */
public class FindHomeAdapter extends RecyclerAdapter<Subscribes> {

    private Context mContext;

    public FindHomeAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<Subscribes> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new FindHomeHolder(parent, mContext);
    }
}
