/*
 * Supplies the list base adapter with one UpdateVideoHolder per row, handing each holder the
 * context and the type string that decides what a row click does.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;

public class UpdateVideoAdapter extends RecyclerAdapter<HomeFenLeiEntity> {
    private Context mContext;
    private String mType;

    public UpdateVideoAdapter(Context context, String type) {
        super(context);
        mContext = context;
        mType = type;
    }

    @Override
    public BaseViewHolder<HomeFenLeiEntity> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, and mType is passed through unchanged.
        return new UpdateVideoHolder(parent,mContext,mType);
    }
}
