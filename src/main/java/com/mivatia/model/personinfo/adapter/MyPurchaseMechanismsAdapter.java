/*
 * Feeds AdministrationHome items to MyPurchaseMechanismsHolder, which binds each row and handles
 * its taps. The adapter itself only creates holders and keeps the context they need.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.home.base.AdministrationHome;

public class MyPurchaseMechanismsAdapter extends RecyclerAdapter<AdministrationHome>{
    private Context mContext;
    public MyPurchaseMechanismsAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<AdministrationHome> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // One holder type serves every view type.
        return new MyPurchaseMechanismsHolder(parent,mContext);
    }
}
