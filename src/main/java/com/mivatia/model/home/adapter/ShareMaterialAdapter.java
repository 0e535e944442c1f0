/*
 * Adapts ShareMaterial items for the refresh-recycler library by creating a ShareMaterialHolder
 * for each view. Every holder receives the context and type given to this adapter.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.home.base.ShareMaterial;

public class ShareMaterialAdapter extends RecyclerAdapter<ShareMaterial> {


    private Context mContext;
    /**
     * Passed unchanged to each holder, where it chooses the activity the share button calls.
     */
    private int mType;

    /**
     * type 0 or 1 selects which activity the holder's share button calls.
     */
    public ShareMaterialAdapter(Context context,int type) {
        super(context);
        mContext = context;
        mType = type;
    }

    @Override
    public BaseViewHolder<ShareMaterial> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new ShareMaterialHolder(parent,mContext,mType);
    }


}
