// Stand-in for the android-wheel library (package widget), which no registry serves: written from
// this app's callers, holding only what they use.
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import widget.adapters.ListWheelAdapter;

/**
 * A vertical wheel picker. It shows visibleItems rows of the adapter's texts with the current item
 * in the middle, drawn darker. Dragging turns the wheel a row at a time; on release it rests on
 * the row nearest the middle, which becomes the current item.
 */
public class WheelView extends View {

    private ListWheelAdapter<?> mAdapter;
    private int mVisibleItems = 5;
    private int mCurrentItem;
    private float mScrollOffset;
    private float mLastY;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setViewAdapter(ListWheelAdapter<?> adapter) {
        mAdapter = adapter;
        mCurrentItem = 0;
        mScrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
        invalidate();
    }

    /**
     * Makes the item current; an index outside the adapter's items is ignored.
     */
    public void setCurrentItem(int index) {
        if (mAdapter != null && index >= 0 && index < mAdapter.getItemsCount()) {
            mCurrentItem = index;
            mScrollOffset = 0;
            invalidate();
        }
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    private int itemHeight() {
        return (int) (mPaint.getTextSize() * 2.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = itemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAdapter == null) {
            return;
        }
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f + mScrollOffset;
        float textOffset = (mPaint.descent() + mPaint.ascent()) / 2;
        int half = mVisibleItems / 2 + 1;
        for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
            if (i < 0 || i >= mAdapter.getItemsCount()) {
                continue;
            }
            mPaint.setColor(i == mCurrentItem ? 0xFF333333 : 0xFFAAAAAA);
            float y = centerY + (i - mCurrentItem) * itemHeight - textOffset;
            canvas.drawText(mAdapter.getItemText(i).toString(), getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return false;
        }
        int itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mScrollOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // A drag of a whole row moves the current item by one, up to the ends.
                while (mScrollOffset > itemHeight / 2f && mCurrentItem > 0) {
                    mCurrentItem--;
                    mScrollOffset -= itemHeight;
                }
                while (mScrollOffset < -itemHeight / 2f && mCurrentItem < mAdapter.getItemsCount() - 1) {
                    mCurrentItem++;
                    mScrollOffset += itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mScrollOffset = 0;
                invalidate();
                return true;
        }
        return false;
    }
}
