/*
 * Supplies the list of events the student has joined to a RecyclerView; each row is made by a
 * ParticipateEventsHolder built with the same context the adapter was given.
 */
package com.mivatia.model.personinfo.iamastudent.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.home.base.TeacherEvents;

/**
 * 类描述：我是学员-我参加的活动RecyclerView的适配器
 */
public class ParticipateEventsAdapter extends RecyclerAdapter<TeacherEvents> {
    /**
     * Handed to every holder, which uses it for colours, image loading and starting screens.
     */
    private Context mContext;

    public ParticipateEventsAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<TeacherEvents> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new ParticipateEventsHolder(parent, mContext);
    }
}
