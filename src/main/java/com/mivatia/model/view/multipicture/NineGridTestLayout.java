/*
 * Shows a list of image URLs as a grid of square cells, loads each with Glide and covers the last
 * cell with a "+N" count when URLs are left out. setUrlList copies the list, rebuilds one
 * ImageView per shown URL and asks for a new layout. onMeasure then picks the column count and
 * cell size from the number of children, onLayout places the children row by row using those two
 * fields, and dispatchDraw paints the overlay on top of the children. setItemPosition and
 * setIsShowAll take effect only on the next setUrlList, because the views and their transition
 * names are built there.
 */
package com.mivatia.model.view.multipicture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivatia.model.view.multipicture.interfaces.OnItemPictureClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：最多显示九张（setIsShowAll(true)时全部显示），多出的张数以"+N"盖在第九张上；
 * 一张图时显示为两格宽，四张图时排成两列，其余排成三列
 */
public class NineGridTestLayout extends ViewGroup {
    private static final int MAX_COUNT = 9;

    /**
     * Starts empty so dispatchDraw finds nothing hidden before any list is set. setUrlList
     * replaces it with its own copy, so later changes to the caller's list do not show here.
     */
    private ArrayList<String> mUrlList = new ArrayList<>();
    private boolean mIsShowAll = false;
    /**
     * Cast to int in both onMeasure and onLayout, so any fraction is dropped, for example 2.7
     * becomes a 2 px gap.
     */
    private float mSpacing = 3;
    /**
     * Read when a view is created, for its transition name, and again at click time, for the
     * callback.
     */
    private int mItemPosition;
    private OnItemPictureClickListener mListener;
    /**
     * Set by onMeasure and read by onLayout; the framework measures before it lays out, so the
     * value matches the current children.
     */
    private int mColumns;
    private int mCellSize;
    private Paint mTextPaint;
    private Paint mCoverPaint;

    public NineGridTestLayout(Context context) {
        this(context, null);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics()));
        mCoverPaint = new Paint();
        // Alpha 0x66 is 102 of 255, a roughly 40% black veil under the "+N" text.
        mCoverPaint.setColor(0x66000000);
        setWillNotDraw(false);
    }

    public void setListener(OnItemPictureClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 九宫格所在的条目位置，点击时原样回传
     */
    public void setItemPosition(int itemPosition) {
        this.mItemPosition = itemPosition;
    }

    /**
     * 是否全部显示，false时最多显示九张
     */
    public void setIsShowAll(boolean isShowAll) {
        this.mIsShowAll = isShowAll;
    }

    /**
     * 图片之间的间距，像素
     */
    public void setSpacing(float spacing) {
        this.mSpacing = spacing;
    }

    public void setUrlList(List<String> urlList) {
        mUrlList = new ArrayList<>(urlList);
        // Clears the old images so repeated calls do not stack new cells after old ones.
        removeAllViews();
        // With show-all off, 12 URLs give 9 views; the other 3 appear as "+3" in dispatchDraw.
        int count = getShowCount();
        for (int i = 0; i < count; i++) {
            addView(createImageView(i, mUrlList.get(i)));
        }
        // The child count decides the columns and the height, so both a new layout and a redraw of
        // the overlay are needed.
        requestLayout();
        invalidate();
    }

    private int getShowCount() {
        if (mIsShowAll) {
            return mUrlList.size();
        }
        return Math.min(mUrlList.size(), MAX_COUNT);
    }

    private ImageView createImageView(final int position, final String url) {
        final ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Example: item 3, image 2 gives "3_2", using the item position as it stood when the view
        // was created.
        ViewCompat.setTransitionName(imageView, mItemPosition + "_" + position);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the whole copied list, including URLs that have no cell of their own.
                    mListener.onItemPictureClick(mItemPosition, position, url, mUrlList, imageView);
                }
            }
        });
        // A light grey placeholder fills the cell until the image loads, and centerCrop matches
        // the view's scale type.
        Glide.with(getContext())
                .load(url)
                .placeholder(new ColorDrawable(0xFFEEEEEE))
                .centerCrop()
                .into(imageView);
        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the given width whatever the measure mode; the height is computed, not read from
        // the spec.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int space = (int) mSpacing;
        int availableWidth = width - getPaddingLeft() - getPaddingRight();
        // Three cells and two gaps share the width. For example, 300 px with no padding and a 3 px
        // gap gives (300 - 6) / 3 = 98 px cells.
        mCellSize = (availableWidth - 2 * space) / 3;
        int height = 0;
        if (count == 1) {
            mColumns = 1;
            // A single image covers two cells plus the gap between them: 98 * 2 + 3 = 199 px.
            mCellSize = mCellSize * 2 + space;
        } else if (count == 4) {
            mColumns = 2;
        } else {
            mColumns = 3;
        }
        if (count > 0) {
            // Rounds up. For example, 5 images in 3 columns give (5 + 2) / 3 = 2 rows.
            int rows = (count + mColumns - 1) / mColumns;
            // Two rows of 98 px give 98 * 2 + 3 = 199 px plus padding; with no children the height
            // stays 0.
            height = rows * mCellSize + (rows - 1) * space + getPaddingTop() + getPaddingBottom();
        }
        // EXACTLY with the same size on both axes makes each child a square of mCellSize.
        int childSpec = MeasureSpec.makeMeasureSpec(mCellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int space = (int) mSpacing;
        for (int i = 0; i < count; i++) {
            // Row-major order: index 4 in 3 columns lands in row 1, column 1, which is left =
            // padding + 1 * (98 + 3).
            int row = i / mColumns;
            int column = i % mColumns;
            int left = getPaddingLeft() + column * (mCellSize + space);
            int top = getPaddingTop() + row * (mCellSize + space);
            getChildAt(i).layout(left, top, left + mCellSize, top + mCellSize);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so that the veil and text land on top of the last image.
        super.dispatchDraw(canvas);
        int count = getChildCount();
        // The number of URLs without a cell; it is 0 when everything is shown, so no overlay is
        // drawn.
        int more = mUrlList.size() - count;
        if (more > 0 && count > 0) {
            View last = getChildAt(count - 1);
            canvas.drawRect(last.getLeft(), last.getTop(), last.getRight(), last.getBottom(), mCoverPaint);
            // Moves the baseline so the text's vertical middle sits at the cell's centre; ascent
            // is negative, so the sum is usually negative.
            float y = last.getTop() + last.getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
            canvas.drawText("+" + more, last.getLeft() + last.getWidth() / 2f, y, mTextPaint);
        }
    }
}
