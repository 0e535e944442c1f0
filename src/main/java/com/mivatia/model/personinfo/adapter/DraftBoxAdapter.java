/*
 * Adapter for a DraftBox list that builds a DraftBoxHolder for each row. It passes on the context
 * it was created with so each holder can call back into the hosting screen.
 */
package com.mivatia.model.personinfo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.refreshrecyclerviewutils.adapter.BaseViewHolder;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;
import com.mivatia.model.personinfo.base.DraftBox;

public class DraftBoxAdapter extends RecyclerAdapter<DraftBox> {
    private Context mContext;

    public DraftBoxAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<DraftBox> onCreateBaseViewHolder(ViewGroup itemView, int viewType) {
        // viewType is ignored, so every row uses the same holder and layout.
        return new DraftBoxHolder(itemView, mContext);
    }

}
