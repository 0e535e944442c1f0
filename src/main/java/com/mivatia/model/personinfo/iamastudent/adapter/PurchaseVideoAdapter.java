/*
 * Supplies the student's purchased videos to a RecyclerView, creating a PurchaseVideoHolder for
 * each row with the adapter's context.
 */
package com.mivatia.model.personinfo.iamastudent.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.personinfo.iamastudent.base.Purchase;

/**
 * 类描述：我是学员-我购买的视频RecyclerView的适配器
 */
public class PurchaseVideoAdapter extends RecyclerAdapter<Purchase> {
    /**
     * Passed to each holder for image loading and opening the video detail screen.
     */
    private Context mContext;

    public PurchaseVideoAdapter(Context context) {
        super(context);
        this.mContext = context;
    }


    @Override
    public BaseViewHolder<Purchase> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new PurchaseVideoHolder(parent, mContext);
    }
}
