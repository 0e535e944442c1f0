/*
 * Creates a VideoHolder with the adapter's context for every row of HomeFenLeiEntity items. Row
 * layout, binding and clicks all live in VideoHolder.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;

public class VideoAdapter extends RecyclerAdapter<HomeFenLeiEntity> {

    private Context mContext;

    public VideoAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<HomeFenLeiEntity> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(parent,mContext);
    }
}
