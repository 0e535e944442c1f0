/*
 * Supplies PromotionalDetailsHolder rows for a list of PromotionalDetails; all binding and click
 * handling live in that holder.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.personinfo.base.PromotionalDetails;

public class PromotionalDetailsAdapter extends RecyclerAdapter<PromotionalDetails> {
    private Context mContext;

    public PromotionalDetailsAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<PromotionalDetails> onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        // Every view type gets the same holder, built with the adapter's context.
        return new PromotionalDetailsHolder(viewGroup, mContext);
    }

}
