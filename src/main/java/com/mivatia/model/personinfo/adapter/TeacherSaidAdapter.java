/*
 * Adapter for the current user's TeacherSaid posts, built on RecyclerTeacherAdapter. Each row is a
 * TeacherSaidHolder that gets this adapter's Context.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseTeachersViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerTeacherAdapter;
import com.mivatia.model.personinfo.base.TeacherSaid;

/**
 * 我/老师说
 */
public class TeacherSaidAdapter extends RecyclerTeacherAdapter<TeacherSaid> {

    private Context mContext;

    public TeacherSaidAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseTeachersViewHolder<TeacherSaid> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // The holder needs this Context to call back into TeacherSaidActivity when a row is edited
        // or deleted.
        return new TeacherSaidHolder(parent, mContext);
    }


}
