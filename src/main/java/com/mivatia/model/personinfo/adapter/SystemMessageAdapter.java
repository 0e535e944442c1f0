/*
 * Creates a SystemMessageHolder for each row of the system message list, whatever the view type,
 * and passes along the context given to the constructor.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.personinfo.base.SystemMessage;

public class SystemMessageAdapter extends RecyclerAdapter<SystemMessage>{
    private Context mContext;
    public SystemMessageAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<SystemMessage> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new SystemMessageHolder(parent, mContext);
    }
}
