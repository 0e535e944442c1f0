/*
 * Supplies the recycler adapter for topic detail items. It creates a SpecialDetailsHolder for
 * every view type and passes it the context, which the holder uses to load images and start the
 * video screen.
 */
package com.mivatia.model.carefullychosen.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;

/**
 * @desciption 热门专题信息展示
 */
public class SpecialDetailsAdapter extends RecyclerAdapter<HomeFenLeiEntity> {
    private Context mContext;

    public SpecialDetailsAdapter(Context context) {
        super(context);
        this.mContext = context;
    }
    @Override
    public BaseViewHolder<HomeFenLeiEntity> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new SpecialDetailsHolder(parent,mContext);
    }
}
