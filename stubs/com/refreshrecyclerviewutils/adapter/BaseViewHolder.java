// Stand-in for the RefreshRecyclerView utilities library (com.refreshrecyclerviewutils), which no
// registry serves: written from this app's callers, holding only what they use.
package com.refreshrecyclerviewutils.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row of a RecyclerAdapter. The row is inflated from the layout given to the constructor; the
 * adapter calls onInitializeView once right after creating the holder, then setData with the
 * row's item on every bind. A tap on the row calls onItemViewClick with the bound item.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    private T mData;

    public BaseViewHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemViewClick(mData);
            }
        });
    }

    /**
     * Wraps a ready view, as the adapter does for its header, footer and more rows.
     */
    BaseViewHolder(View view) {
        super(view);
    }

    /**
     * Looks the row's views up; subclasses find their views here.
     */
    public void onInitializeView() {
    }

    public void setData(T data) {
        mData = data;
    }

    T getData() {
        return mData;
    }

    public void onItemViewClick(T data) {
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        return (V) itemView.findViewById(id);
    }
}
