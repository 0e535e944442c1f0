// Stand-in for the RefreshRecyclerView utilities library (com.refreshrecyclerviewutils), which no
// registry serves: written from this app's callers, holding only what they use.
package com.refreshrecyclerviewutils.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Row of a RecyclerTeacherAdapter: a BaseViewHolder that also reports a long press on the row to
 * OnLongClickClick with the bound item.
 */
public class BaseTeachersViewHolder<T> extends BaseViewHolder<T> {

    public BaseTeachersViewHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                OnLongClickClick(getData());
                return true;
            }
        });
    }

    public void OnLongClickClick(T data) {
    }
}
