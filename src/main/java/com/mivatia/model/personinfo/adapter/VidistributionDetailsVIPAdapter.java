/*
 * Supplies the row holder for the VIP earnings detail list. The base RecyclerAdapter keeps the
 * items and calls onCreateBaseViewHolder, which passes on the context given here.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.personinfo.base.VidistributionDetailsSharesVIP;

/**
 * <p>描述：（VIP收益明细列表适配器）</p>
 */
public class VidistributionDetailsVIPAdapter extends RecyclerAdapter<VidistributionDetailsSharesVIP>
{
    private Context mContext;//上下文

    public VidistributionDetailsVIPAdapter(Context context)
    {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<VidistributionDetailsSharesVIP> onCreateBaseViewHolder(ViewGroup parent, int viewType)
    {
        // viewType is ignored, so every row gets the same holder and layout.
        return new VidistributionDetailsVIPHolder(parent,mContext);
    }
}
