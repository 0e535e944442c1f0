/*
 * Supplies rows for the off-shelf list of Subscribes items through the RecyclerAdapter base class,
 * creating a CommodityManagmentsUnderTheShelfHolder for each row with the Context given at
 * construction, which the holder uses to load images and to reach its activity.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.home.base.Subscribes;

public class CommodityManagmentsUnderTheShelfAdapter extends RecyclerAdapter<Subscribes> {

    private Context mContext;

    public CommodityManagmentsUnderTheShelfAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<Subscribes> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new CommodityManagmentsUnderTheShelfHolder(parent, mContext);
    }
}
