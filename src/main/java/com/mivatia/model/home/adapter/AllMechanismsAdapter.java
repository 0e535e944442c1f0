/*
 * Recycler adapter for Mechanisms rows: every view type gets a new AllMechanismsHolder, built with
 * the context given to the constructor for image loading and navigation.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.home.base.Mechanisms;

public class AllMechanismsAdapter extends RecyclerAdapter<Mechanisms> {

    private Context mContext;
    public AllMechanismsAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    public BaseViewHolder<Mechanisms> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new AllMechanismsHolder(parent,mContext);
    }
}
