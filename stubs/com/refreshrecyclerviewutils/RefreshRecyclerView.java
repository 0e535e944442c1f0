// Stand-in for the RefreshRecyclerView utilities library (com.refreshrecyclerviewutils), which no
// registry serves: written from this app's callers, holding only what they use.
package com.refreshrecyclerviewutils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.refreshrecyclerviewutils.adapter.Action;
import com.refreshrecyclerviewutils.adapter.RecyclerAdapter;

/**
 * A RecyclerView inside a SwipeRefreshLayout. Pulling the list down shows the spinner and runs the
 * refresh action; the adapter's last row runs the load-more action when it comes into view (see
 * RecyclerAdapter). showSwipeRefresh and dismissSwipeRefresh only show and hide the spinner.
 */
public class RefreshRecyclerView extends FrameLayout {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerAdapter<?> mAdapter;
    private Action mRefreshAction;
    private Action mLoadMoreAction;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mSwipeRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mRefreshAction != null) {
                    mRefreshAction.onAction();
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerAdapter<?> adapter) {
        mAdapter = adapter;
        mAdapter.setLoadMoreAction(mLoadMoreAction);
        mRecyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setRefreshAction(Action action) {
        mRefreshAction = action;
    }

    public void setLoadMoreAction(Action action) {
        mLoadMoreAction = action;
        if (mAdapter != null) {
            mAdapter.setLoadMoreAction(action);
        }
    }

    public void setSwipeRefreshColors(int... colors) {
        mSwipeRefreshLayout.setColorSchemeColors(colors);
    }

    public void showSwipeRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    public void dismissSwipeRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void initMoreView() {
        mAdapter.initMoreView();
    }

    public void noMore() {
        mAdapter.noMore();
    }

    public void showNoMore() {
        mAdapter.showNoMore();
    }
}
