package com.mivatia.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.refreshrecyclerviewutils.RefreshRecyclerView;

/** Lays out a screen's list so its rows exist, and hands back a row to click. */
final class Ui {

    private Ui() {
    }

    static RecyclerView list(View view) {
        return view instanceof RefreshRecyclerView ? ((RefreshRecyclerView) view).getRecyclerView() : (RecyclerView) view;
    }

    static RecyclerView list(Activity activity, int id) {
        return list(activity.findViewById(id));
    }

    /** The first ListView in the view's tree (a pull-to-refresh list holds one). */
    static ListView listView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The TextView showing exactly this text in the view's tree, e.g. an action sheet item. */
    static TextView text(View view, String text) {
        return com.mivatia.TestViews.withText(view, text);
    }

    /** The view of the row at the adapter position, after a layout pass on a tall screen. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
