/*
 * Supplies the VIP teachers the student has bought to a RecyclerView; each row is a
 * PurchaseVIPHolder created with the context given to the adapter.
 */
package com.mivatia.model.personinfo.iamastudent.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.personinfo.base.PurchaseVipTeacher;

/**
 * 类描述：我是学员-我购买的VIP的RecyclerView适配器，VIP老师
 */
public class PurchaseVIPAdapter extends RecyclerAdapter<PurchaseVipTeacher> {
    /**
     * Handed to each holder for image loading and starting the teacher's home screen.
     */
    private Context mContext;

    public PurchaseVIPAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<PurchaseVipTeacher> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new PurchaseVIPHolder(parent, mContext);
    }
}
