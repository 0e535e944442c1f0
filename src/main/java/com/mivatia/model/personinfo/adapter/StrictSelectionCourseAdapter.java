/*
 * Supplies the base RecyclerAdapter with a StrictSelectionCourseHolder for each row, giving it the
 * parent and the context kept from construction.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.personinfo.base.StrictSelectionCourse;

public class StrictSelectionCourseAdapter extends RecyclerAdapter<StrictSelectionCourse> {
    private Context mContext;

    public StrictSelectionCourseAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<StrictSelectionCourse> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder type.
        return new StrictSelectionCourseHolder(parent, mContext);
    }


}
