/*
 * Supplies headline items to a refreshable recycler list and creates a HeadLinesListHolder for
 * each row.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.home.base.HeadLinesList;

/**
 *   type  = 0 文章
 *   type = 1 动态
 *   type = 2活动
 *   type =3 视频
 *
 */
public class HeadLinesListAdapter extends RecyclerAdapter<HeadLinesList>{
    private Context mContext;


    public HeadLinesListAdapter(Context context) {
        super(context);
        mContext=context;


    }

    @Override
    public BaseViewHolder<HeadLinesList> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every headline type shares one row layout. The types differ only
        // in what a tap opens.
        return  new HeadLinesListHolder(parent,mContext);
    }
}
