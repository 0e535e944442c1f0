/*
 * Supplies rows for a refreshable recycler list of HomeFenLeiEntity items and keeps its context so
 * each row holder can be built with it.
 */
package com.mivatia.model.classification.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.home.adapter.VideoHolder;

public class ProblemDetailsAdapter extends RecyclerAdapter<HomeFenLeiEntity> {
    private Context mContext;

    public ProblemDetailsAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<HomeFenLeiEntity> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, a VideoHolder built from the parent and the stored
        // context.
        return new VideoHolder(parent, mContext);
    }

}
