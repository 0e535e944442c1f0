/*
 * Chooses the row holder for a personal home video list from the type fixed at construction: 0
 * gives the small-video row and 1 the long-video row with a cover. Every row of one adapter uses
 * the same holder. Any other type yields null.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;

/**
 * 我的---首页
 */

public class PersonalHomeAdapter extends RecyclerAdapter<HomeFenLeiEntity> {
    private Context mContext;
    private int mType;          //  type  0  小视频   1  长视频


    public PersonalHomeAdapter(Context context ,int type){
        super(context);
        this.mContext = context;
        this.mType = type;
    }

    @Override
    public BaseViewHolder<HomeFenLeiEntity> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        if (mType==0){
            // 小视频
            return new PersonalHomeHolder(parent,mContext);
        }else if (mType==1){
            // 长视频
            return new PersonalHomeLargeHolder(parent,mContext);
        }

        return null;
    }

}
