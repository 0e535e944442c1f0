/*
 * Feeds the user's own purchase cards into the RecyclerAdapter base, making one
 * MyPurchasePresentHolder per row. All binding and tap handling live in that holder.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.home.base.PurchasePresent;

/**
 * 我的换换卡
 *
 */

public class MyPurchasePresentAdapter extends RecyclerAdapter<PurchasePresent> {
    private Context mContext;

    public MyPurchasePresentAdapter(Context context)
    {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<PurchasePresent> onCreateBaseViewHolder(ViewGroup viewGroup, int type)
    {
        // Passes its context on so the holder can start activities when a row is tapped.
        return new MyPurchasePresentHolder(viewGroup,mContext);
    }


}
