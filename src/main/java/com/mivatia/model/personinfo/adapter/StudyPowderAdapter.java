/*
 * Supplies HomeFenLeiEntity items to a RecyclerAdapter list. It creates a StudyPowderHolder from
 * the home package for every view type and passes it the context kept at construction.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;
import com.mivatia.model.home.adapter.StudyPowderHolder;

public class StudyPowderAdapter extends RecyclerAdapter<HomeFenLeiEntity>{

    private Context mContext;

    public StudyPowderAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<HomeFenLeiEntity> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new StudyPowderHolder(parent,mContext);
    }

}
