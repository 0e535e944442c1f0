/*
 * Supplies rows for the VIP-student list. Each position gets a VIPStudentFreeHolder whatever its
 * viewType, and each holder gets the adapter's context for starting the personal home page on tap.
 */
package com.mivatia.model.personinfo.iamateacher.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.personinfo.iamateacher.base.VIPStudent;

/**
 * <p>免费试看 vip学生</p>
 */
public class VIPStudentFreeAdapter extends RecyclerAdapter<VIPStudent> {
    private Context mContext;
    public VIPStudentFreeAdapter(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    public BaseViewHolder<VIPStudent> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new VIPStudentFreeHolder(parent,mContext);
    }
}
