/*
 * Supplies holders for ShopInvitationResult records in the refreshable list. The view lookup and
 * binding for each row live in ShopInvitationResultHolder, which is built with the parent and the
 * context kept by the constructor.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.personinfo.base.ShopInvitationResult;

public class ShopInvitationResultAdapter extends RecyclerAdapter<ShopInvitationResult> {
    private Context mContext;

    public ShopInvitationResultAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<ShopInvitationResult> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new ShopInvitationResultHolder(parent,mContext);
    }
}
