/*
 * Feeds purchase cards into the RecyclerAdapter base, building a PurchasePresentHolder for every
 * row whatever the view type. Binding and tap handling live in that holder.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.home.base.PurchasePresent;

public class PurchasePresentAdapter extends RecyclerAdapter<PurchasePresent> {
    private Context mContext;

    public PurchasePresentAdapter(Context context)
    {
        super(context);
        this.mContext = context;
    }



    @Override
    public BaseViewHolder<PurchasePresent> onCreateBaseViewHolder(ViewGroup viewGroup, int type)
    {

        return new PurchasePresentHolder(viewGroup,mContext);
    }

}
