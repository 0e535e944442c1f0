package com.mivatia.findandupload;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Lays out a list on a tall screen so its rows exist, and hands back a row to click. */
final class Rows {

    private Rows() {
    }

    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
