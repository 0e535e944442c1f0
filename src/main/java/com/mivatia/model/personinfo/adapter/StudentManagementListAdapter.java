/*
 * Adapter for the student management list. It creates a StudentManagementListHolder for every view
 * type and gives each one the same context and display type, so all rows of one adapter render in
 * the same mode.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.personinfo.base.StudentManagenmentList;

public class StudentManagementListAdapter extends RecyclerAdapter<StudentManagenmentList>{

    private Context mContext;
    int mType;

    public StudentManagementListAdapter(Context context, int type) {
        super(context);
        this.mContext = context;
        this.mType = type;
    }

    @Override
    public BaseViewHolder<StudentManagenmentList> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new StudentManagementListHolder(parent, mContext, mType);
    }
}
