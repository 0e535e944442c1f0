// Stand-in for the RefreshRecyclerView utilities library (com.refreshrecyclerviewutils), which no
// registry serves: written from this app's callers, holding only what they use.
package com.refreshrecyclerviewutils.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter of a RefreshRecyclerView. Its rows are, in order: the header view if one is set, one row
 * per item, the footer view if one is set, and the "more" row, which is always there. The more row
 * shows nothing, "loading" or "no more":
 * <ul>
 * <li>while load-more is on, a load-more action is set and there are items, it shows "loading",
 * and binding it (the end of the list coming into view) runs the load-more action once;</li>
 * <li>noMore() turns load-more off and shows nothing; showNoMore() turns it off and shows
 * "no more"; modifyMore(text) turns it off and shows the given text instead;</li>
 * <li>adding items turns load-more back on.</li>
 * </ul>
 * Subclasses make the item rows in onCreateBaseViewHolder.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;
    private static final int TYPE_MORE = -3;
    private static final String NO_MORE = "没有更多了";

    private Context mContext;
    private List<T> mData = new ArrayList<>();
    private View mHeader;
    private View mFooter;
    private Action mLoadMoreAction;
    private boolean mLoadMoreEnabled = true;
    private boolean mShowNoMore;
    private String mNoMoreText = NO_MORE;
    private boolean mLoading;

    public RecyclerAdapter(Context context) {
        mContext = context;
    }

    public abstract BaseViewHolder<T> onCreateBaseViewHolder(ViewGroup parent, int viewType);

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            FrameLayout container = new FrameLayout(mContext);
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder<T>(container);
        }
        if (viewType == TYPE_MORE) {
            TextView more = new TextView(mContext);
            more.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            more.setGravity(Gravity.CENTER);
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            more.setPadding(0, padding, 0, padding);
            more.setTextColor(0xFF999999);
            return new BaseViewHolder<T>(more);
        }
        BaseViewHolder<T> holder = onCreateBaseViewHolder(parent, viewType);
        holder.onInitializeView();
        return holder;
    }

    /**
     * Puts the header or footer view into the row bound to show it.
     */
    private static void attach(FrameLayout container, View view) {
        if (view.getParent() != container) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.removeAllViews();
            container.addView(view);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_MORE) {
            bindMore((TextView) holder.itemView);
        } else if (type == TYPE_HEADER) {
            attach((FrameLayout) holder.itemView, mHeader);
        } else if (type == TYPE_FOOTER) {
            attach((FrameLayout) holder.itemView, mFooter);
        } else {
            holder.setData(mData.get(position - headerCount()));
        }
    }

    private void bindMore(final TextView more) {
        if (mShowNoMore) {
            showMore(more, mNoMoreText);
        } else if (isLoadMoreShown()) {
            showMore(more, "正在加载...");
            if (!mLoading) {
                mLoading = true;
                more.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoading && isLoadMoreShown()) {
                            mLoadMoreAction.onAction();
                        }
                    }
                });
            }
        } else {
            showMore(more, null);
        }
    }

    /**
     * Shows the text in the more row, or collapses the row to nothing when text is null.
     */
    private static void showMore(TextView more, String text) {
        more.setText(text);
        more.setVisibility(text != null ? View.VISIBLE : View.INVISIBLE);
        ViewGroup.LayoutParams params = more.getLayoutParams();
        params.height = text != null ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        more.setLayoutParams(params);
    }

    private boolean isLoadMoreShown() {
        return mLoadMoreEnabled && mLoadMoreAction != null && !mData.isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeader != null && position == 0) {
            return TYPE_HEADER;
        }
        int index = position - headerCount();
        if (index < mData.size()) {
            return TYPE_ITEM;
        }
        if (mFooter != null && index == mData.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_MORE;
    }

    @Override
    public int getItemCount() {
        return headerCount() + mData.size() + (mFooter != null ? 1 : 0) + 1;
    }

    private int headerCount() {
        return mHeader != null ? 1 : 0;
    }

    /**
     * In a grid, the header, footer and more rows each take a whole line.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_ITEM ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    public void setHeader(View header) {
        mHeader = header;
        notifyDataSetChanged();
    }

    public void setFooter(View footer) {
        mFooter = footer;
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> items) {
        mData.addAll(items);
        if (!items.isEmpty()) {
            mLoadMoreEnabled = true;
            mShowNoMore = false;
        }
        mLoading = false;
        notifyDataSetChanged();
    }

    /**
     * Removes the item shown at the given adapter position.
     */
    public void remove(int position) {
        mData.remove(position - headerCount());
        notifyItemRemoved(position);
    }

    public void clear() {
        mData.clear();
        mLoading = false;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public void setLoadMoreAction(Action action) {
        mLoadMoreAction = action;
        notifyDataSetChanged();
    }

    /**
     * Puts the more row back to its start: load-more on, nothing shown until there are items.
     */
    public void initMoreView() {
        mLoadMoreEnabled = true;
        mShowNoMore = false;
        mLoading = false;
        notifyDataSetChanged();
    }

    public void noMore() {
        mLoadMoreEnabled = false;
        mShowNoMore = false;
        mLoading = false;
        notifyDataSetChanged();
    }

    public void showNoMore() {
        modifyMore(NO_MORE);
    }

    public void modifyMore(String text) {
        mNoMoreText = text;
        mLoadMoreEnabled = false;
        mShowNoMore = true;
        mLoading = false;
        notifyDataSetChanged();
    }
}
