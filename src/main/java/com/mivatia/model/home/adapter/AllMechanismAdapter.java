/*
 * Supplies Dynamic items to a refreshable recycler list. It passes its context and the
 * picture-click listener into every AllMechanismHolder it creates, so all rows report picture
 * clicks to the same listener.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.home.base.Dynamic;
import com.mivatia.model.view.multipicture.interfaces.OnItemPictureClickListener;

public class AllMechanismAdapter extends RecyclerAdapter<Dynamic> {

    private Context mContext;
    private OnItemPictureClickListener mListener;

    public AllMechanismAdapter(Context context, OnItemPictureClickListener listener) {
        super(context);
        mContext = context;
        mListener = listener;
    }

    @Override
    public BaseViewHolder<Dynamic> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder type.
        return new AllMechanismHolder(parent, mContext, mListener);
    }
}
