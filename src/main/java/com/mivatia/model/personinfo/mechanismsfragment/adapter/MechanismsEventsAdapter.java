/*
 * Adapter for an institution's event list. The base RecyclerAdapter holds the TeacherEvents items,
 * and each row is a MechanismsEventsHolder given this adapter's context for image loading and for
 * opening details.
 */
package com.mivatia.model.personinfo.mechanismsfragment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.home.base.TeacherEvents;

/**
 * 机构 - 活动的适配器
 *
 */

public class MechanismsEventsAdapter extends RecyclerAdapter<TeacherEvents> {

    private Context mContext;

    public MechanismsEventsAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<TeacherEvents> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new MechanismsEventsHolder(parent, mContext);
    }
}
