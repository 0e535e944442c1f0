/*
 * Supplies a RecyclerAdapter of HomeFenLeiEntity items whose rows are WorkplaceSkillsHolder
 * instances, each created with the context given to the constructor; the type passed in is stored
 * alongside it.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;

public class WorkplaceSkillsAdapter extends RecyclerAdapter<HomeFenLeiEntity> {
    private Context mContext;
    private int mType;

    public WorkplaceSkillsAdapter(Context context, int type) {
        super(context);
        mContext = context;
        mType = type;
    }


    @Override
    public BaseViewHolder<HomeFenLeiEntity> onCreateBaseViewHolder(ViewGroup parent, int position) {
        return new WorkplaceSkillsHolder(parent, mContext);
    }

}
