/*
 * Leaves mSize pixels to the right of and below each grid item through getItemOffsets, then paints
 * the theme's list divider into those gaps in onDraw. Both methods choose which edges get a line
 * from the adapter position and the span count, so each item is treated as one span wide. When the
 * theme has no divider, both methods return at once and no space is reserved.
 */
package com.mivatia.model.view.recyclerviewstyle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线：使用主题的 listDivider（线宽取其高度），在每个条目的右侧和下方各画一条，
 * 最后一列不画右侧、最后一行不画下方
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The attribute list passed to obtainStyledAttributes; index 0 reads the theme's listDivider
     * drawable.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable mDivider;
    private int mSize;  // 线宽，横竖相同

    public DividerGridItemDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        // The TypedArray must go back to the pool once its value has been read.
        a.recycle();
        // The thickness is at least 1 px, so a drawable reporting -1 (no intrinsic height) or 0
        // still gets a visible line.
        mSize = mDivider == null ? 0 : Math.max(1, mDivider.getIntrinsicHeight());
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        // Any other layout manager counts as one column, so every item is in the last column and
        // only bottom lines are drawn.
        return 1;
    }

    private boolean isLastColumn(int position, int spanCount) {
        // Example: span 3, position 2 gives 3 % 3 == 0, which is the last column. The test uses
        // the position alone, so the final item of a partly filled row still gets a right line.
        return (position + 1) % spanCount == 0;
    }

    private boolean isLastRow(int position, int spanCount, int childCount) {
        // Example: 7 items with span 3 give 3 rows; position 6 is in row 2, the last row, so it
        // gets no bottom line.
        int rows = (childCount + spanCount - 1) / spanCount;
        return position / spanCount == rows - 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int spanCount = getSpanCount(parent);
        // The adapter's total, not the visible children, decides the last row, so the lines stay
        // right while scrolling.
        int itemCount = parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Children with no adapter position, such as views being animated out, are skipped.
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 下方横线
            if (!isLastRow(position, spanCount, itemCount)) {
                int left = child.getLeft() - params.leftMargin;
                // Reaches mSize past the right edge to fill the square where this line meets the
                // vertical line.
                int right = child.getRight() + params.rightMargin + mSize;
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mSize;
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            // 右侧竖线
            if (!isLastColumn(position, spanCount)) {
                int top = child.getTop() - params.topMargin;
                // Covers only the item's height; the crossing below is already filled by the
                // horizontal line.
                int bottom = child.getBottom() + params.bottomMargin;
                int left = child.getRight() + params.rightMargin;
                int right = left + mSize;
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount(parent);
        int itemCount = parent.getAdapter().getItemCount();
        int right = isLastColumn(position, spanCount) ? 0 : mSize;
        int bottom = isLastRow(position, spanCount, itemCount) ? 0 : mSize;
        // Left and top stay 0, so only the right and bottom edges take space, matching what onDraw
        // paints.
        outRect.set(0, 0, right, bottom);
    }
}
