/*
 * Supplies rows for Dynamic items by creating a MechanismHomeHolder for every view type, and
 * passes it the parent, the adapter's context and the picture-click listener given at
 * construction.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.home.base.Dynamic;
import com.mivatia.model.view.multipicture.interfaces.OnItemPictureClickListener;

public class MechanismHomeAdapter extends RecyclerAdapter<Dynamic> {
    private Context mContext;

    /**
     * Handed unchanged to every holder this adapter creates.
     */
    private OnItemPictureClickListener mListener;

    public MechanismHomeAdapter(Context context, OnItemPictureClickListener listener) {
        super(context);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public BaseViewHolder<Dynamic> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new MechanismHomeHolder(parent, mContext, mListener);
    }
}
