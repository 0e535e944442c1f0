// Stand-in for the RefreshRecyclerView utilities library (com.refreshrecyclerviewutils), which no
// registry serves: written from this app's callers, holding only what they use.
package com.refreshrecyclerviewutils.adapter;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A RecyclerAdapter whose rows are BaseTeachersViewHolders, which also report long presses.
 */
public abstract class RecyclerTeacherAdapter<T> extends RecyclerAdapter<T> {

    public RecyclerTeacherAdapter(Context context) {
        super(context);
    }

    @Override
    public abstract BaseTeachersViewHolder<T> onCreateBaseViewHolder(ViewGroup parent, int viewType);
}
