/*
 * Adapter behind the institution video list in MechanismsVideoActivity. It stores HomeFenLeiEntity
 * rows, which the activity changes through clear and addAll, and builds each row as a
 * MechanismsVideoHolder with this adapter's context.
 */
package com.mivatia.model.personinfo.mechanismsfragment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.fragment.base.HomeFenLeiEntity;

public class MechanismsVideoAdapter extends RecyclerAdapter<HomeFenLeiEntity> {

    private Context mContext;

    public MechanismsVideoAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<HomeFenLeiEntity> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new MechanismsVideoHolder(parent, mContext);
    }
}
