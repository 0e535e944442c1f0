/*
 * Passes a type and a VIP mode to each TeacherEventsHolder. Both values are fixed when the adapter
 * is built, so every row in the list shares the same price display mode.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.home.base.TeacherEvents;

public class TeacherEventsAdapter extends RecyclerAdapter<TeacherEvents> {

    private Context mContext;
    private int mType,mIsVip;

    public TeacherEventsAdapter(Context context,int type,int isVip) {
        super(context);
        this.mContext = context;
        this.mType = type;
        this.mIsVip = isVip;
    }

    @Override
    public BaseViewHolder<TeacherEvents> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new TeacherEventsHolder(parent,mContext,mType,mIsVip);
    }
}
