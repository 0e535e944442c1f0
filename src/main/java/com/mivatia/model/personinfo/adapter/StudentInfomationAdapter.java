/*
 * Recycler adapter for student information rows. It builds each row as a StudentInfomationHolder,
 * handing it the context, the type given at construction and the current item tap listener.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.personinfo.base.StudentInfmation;

public class StudentInfomationAdapter extends RecyclerAdapter<StudentInfmation> {

    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;
    int mType;

    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public StudentInfomationAdapter(Context context,int type) {
        super(context);
        mContext = context;
        mType = type;
    }

    @Override
    public BaseViewHolder<StudentInfmation> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // The listener is handed over only when a holder is created, so it must be set before rows
        // are created; holders made earlier were given the earlier value.
        return new StudentInfomationHolder(parent,mContext,mType,mOnItemClickLitener);
    }
}
