/*
 * Supplies rows for the ordinary-student list. Every position gets an OrdinaryStudentFreeHolder
 * whatever its viewType, and each holder gets the adapter's context so that a tapped row can start
 * an activity.
 */
package com.mivatia.model.personinfo.iamateacher.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.personinfo.iamateacher.base.OrdinaryStudents;

/**
 * <p> 我是老师的 免费试看 普通学生</p>
 */
public class OrdinaryStudentsFreeAdapter extends RecyclerAdapter<OrdinaryStudents> {
   private Context mContext;
    public OrdinaryStudentsFreeAdapter(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    public BaseViewHolder<OrdinaryStudents> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new OrdinaryStudentFreeHolder(parent,mContext);
    }
}
