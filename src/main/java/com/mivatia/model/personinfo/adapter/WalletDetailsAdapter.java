/*
 * Row adapter for the wallet detail list. The base RecyclerAdapter holds the entries, and each row
 * gets a WalletDetailsHolder from the find.adapter package, built with this adapter's context.
 * viewType is ignored, so all rows share that holder.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.find.adapter.WalletDetailsHolder;
import com.mivatia.model.personinfo.base.WalletDetailsEnitiy;

/**
 * <p>描述：我的钱包适配器</p>
 */

public class WalletDetailsAdapter extends RecyclerAdapter<WalletDetailsEnitiy>
{
    private Context mContext;//上下文

    public WalletDetailsAdapter(Context context)
    {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<WalletDetailsEnitiy> onCreateBaseViewHolder(ViewGroup parent, int viewType)
    {
        return new WalletDetailsHolder(parent,mContext);
    }
}
