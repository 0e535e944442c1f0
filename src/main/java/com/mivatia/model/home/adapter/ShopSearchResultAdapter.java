/*
 * Adapter for user search results, built on the refresh library's RecyclerAdapter. Every row,
 * whatever its view type, is built by ShopSearchResultHolder with the adapter's context.
 */
package com.mivatia.model.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.personinfo.base.UserInfoEntity;

/**
 * 适配器——搜索结果界面
 */
public class ShopSearchResultAdapter extends RecyclerAdapter<UserInfoEntity> {


    /**
     * Kept to hand to each ShopSearchResultHolder this adapter creates.
     */
    private Context mContext;


    public ShopSearchResultAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<UserInfoEntity> onCreateBaseViewHolder(ViewGroup parent,
                                                                 int viewType) {
        return new ShopSearchResultHolder(parent, mContext);
    }

}
