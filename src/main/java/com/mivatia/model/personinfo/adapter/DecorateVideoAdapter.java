/*
 * Plugs DecorateVideoHolder into the refreshrecyclerviewutils RecyclerAdapter, so that holder
 * creates and binds each HomeFenLeiEntity row.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;

/**
 * 视频列表显示
 */
public class DecorateVideoAdapter extends RecyclerAdapter<HomeFenLeiEntity> {

    private Context mContext;

    public DecorateVideoAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<HomeFenLeiEntity> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // The stored context goes to every holder, so a tap can check which activity hosts the
        // list.
        return new DecorateVideoHolder(parent, mContext);
    }
}
