/*
 * Adapter for a list of TeacherEvents that creates a SponsoredEventsHolder for every view type,
 * passing on the context it was built with so the holders can load images and start activities.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.home.base.TeacherEvents;

public class SponsoredEventsAdapter extends RecyclerAdapter<TeacherEvents> {

    private Context mContext;

    public SponsoredEventsAdapter(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    public BaseViewHolder<TeacherEvents> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new SponsoredEventsHolder(parent,mContext);
    }

}
