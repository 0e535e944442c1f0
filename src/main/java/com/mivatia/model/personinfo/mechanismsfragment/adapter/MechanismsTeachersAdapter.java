/*
 * Adapter for an institution's teacher list, holding Subscribes items. Whatever the viewType,
 * every row is a MechanismsTeachersHolder built with this adapter's context; the constructor's
 * boolean is kept in mType.
 */
package com.mivatia.model.personinfo.mechanismsfragment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.home.base.Subscribes;

/**
 * 机构 - 老师列表的适配器
 *
 */

public class MechanismsTeachersAdapter extends RecyclerAdapter<Subscribes> {

    private Context mContext;
    boolean mType;

    public MechanismsTeachersAdapter(Context context, boolean type) {
        super(context);
        this.mContext = context;
        mType = type;
    }

    @Override
    public BaseViewHolder<Subscribes> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new MechanismsTeachersHolder(parent, mContext);
    }
}
