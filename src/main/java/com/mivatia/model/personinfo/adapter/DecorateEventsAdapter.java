/*
 * Supplies rows for a list of TeacherEvents through the RecyclerAdapter base class, creating a
 * DecorateEventsHolder for each row from the parent and the Context stored at construction.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.home.base.TeacherEvents;

public class DecorateEventsAdapter extends RecyclerAdapter<TeacherEvents> {

    private Context mContext;

    public DecorateEventsAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<TeacherEvents> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new DecorateEventsHolder(parent, mContext);
    }
}
