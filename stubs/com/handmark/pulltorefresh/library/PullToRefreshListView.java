// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library), which no
// registry serves: written from this app's callers, holding only what they use.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that can be pulled to refresh. The indicators are the list's own header and footer
 * rows, so the first item of the adapter is at list position 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    protected void addIndicatorsAndView(View startIndicator, ListView refreshableView, View endIndicator) {
        refreshableView.addHeaderView(startIndicator, null, false);
        refreshableView.addFooterView(endIndicator, null, false);
        addViewInternal(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
