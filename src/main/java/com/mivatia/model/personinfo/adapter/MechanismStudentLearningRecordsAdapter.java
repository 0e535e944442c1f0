/*
 * Supplies learning-record rows to the list by creating a MechanismStudentLearningRecordsHolder
 * for each row, with the adapter's Context; the holder does all the binding.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.personinfo.base.MechanismStudentLearningRecords;

/**
 * 机构学员学习记录适配器
 */
public class MechanismStudentLearningRecordsAdapter extends RecyclerAdapter<MechanismStudentLearningRecords> {

    private Context mContext;

    public MechanismStudentLearningRecordsAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<MechanismStudentLearningRecords> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, so all rows use one layout.
        return new MechanismStudentLearningRecordsHolder(parent, mContext);
    }
}
