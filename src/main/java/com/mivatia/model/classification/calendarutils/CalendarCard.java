/*
 * Draws one month as a 6 by 7 grid of day numbers, each row starting on Sunday, and turns taps and
 * month steps into listener calls. The month being shown lives in a static field, so every card
 * reads and moves the same month. init resets that month to the current one, and fillDate rebuilds
 * this card's 42 cells from it. onSizeChanged must run before onDraw and before taps, since both
 * use the cell size it sets. A tap is a press and release within the touch slop; it is mapped to a
 * cell and reported only for days of the shown month.
 */
package com.mivatia.model.classification.calendarutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Calendar;

/**
 * 一个月的日历卡片：6行7列（星期日在第一列），今天画圆圈，不是本月的日期为灰色。
 * 几张卡片共用正在显示的月份：leftSlide/rightSlide 把它减/加一个月并显示在这张卡片上，
 * 然后通过 changeDate 回调
 */
public class CalendarCard extends View {
    private static final int TOTAL_COL = 7;
    /**
     * Six rows of seven always fit a month: at most six days come before the 1st and a month has
     * at most 31 days, so 37 cells are enough and 42 leave room.
     */
    private static final int TOTAL_ROW = 6;
    private static final int TODAY_COLOR = 0xFFFF7A2E;

    // 正在显示的月份，所有卡片共用
    private static CustomDate mShowDate;

    private Paint mCirclePaint;
    private Paint mTextPaint;
    /**
     * Side of a square cell, the smaller of width/7 and height/6. It sets row height, circle
     * radius and text size, while columns use the full width/7.
     */
    private float mCellSpace;
    private int touchSlop;
    /**
     * Press position, kept from ACTION_DOWN so that ACTION_UP can tell a tap from a drag and pick
     * the cell.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Indexed [row][column], filled by fillDate and read by onDraw and measureClickCell.
     */
    private Cell[][] rows = new Cell[TOTAL_ROW][TOTAL_COL];
    private OnCellClickListener mCellClickListener;

    /**
     * 单元格点击和月份改变的回调
     */
    public interface OnCellClickListener {
        void clickDate(CustomDate date);

        void changeDate(CustomDate date);
    }

    private static class Cell {
        CustomDate date;
        boolean currentMonth;
        boolean today;

        Cell(CustomDate date, boolean currentMonth, boolean today) {
            this.date = date;
            this.currentMonth = currentMonth;
            this.today = today;
        }
    }

    /**
     * Only this constructor sets the listener, and it does so before init, so init's changeDate
     * call reaches it; cards built from XML have no listener and report nothing.
     */
    public CalendarCard(Context context, OnCellClickListener listener) {
        super(context);
        this.mCellClickListener = listener;
        init(context);
    }

    public CalendarCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(TODAY_COLOR);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Each new card moves the shared month back to the current month, also for cards built
        // earlier, though their cells keep what they last filled.
        mShowDate = new CustomDate();
        fillDate();
        if (mCellClickListener != null) {
            mCellClickListener.changeDate(mShowDate);
        }
    }

    /**
     * 按正在显示的月份填充42个单元格
     */
    private void fillDate() {
        CustomDate today = new CustomDate();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mShowDate.year, mShowDate.month - 1, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this value is 0 to 6; if the
        // 1st is a Wednesday it is 3 and the grid starts three days earlier.
        int firstDayWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // 从本月1号所在那一周的星期日开始
        calendar.add(Calendar.DAY_OF_MONTH, -firstDayWeek);
        for (int j = 0; j < TOTAL_ROW; j++) {
            for (int i = 0; i < TOTAL_COL; i++) {
                // Calendar months are 0-based, so +1 keeps CustomDate's 1-based month.
                CustomDate date = new CustomDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                // Cells from the months before and after get false, so they are drawn grey and
                // ignore taps.
                boolean currentMonth = date.year == mShowDate.year && date.month == mShowDate.month;
                rows[j][i] = new Cell(date, currentMonth, date.isSameDay(today));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // Unless the height is fixed, cells are kept square: width 700 gives 700/7*6 = 600,
            // with the integer division dropping any remainder first.
            height = width / TOTAL_COL * TOTAL_ROW;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The smaller ratio keeps six rows inside the height: width 700 and height 480 give
        // min(100, 80) = 80 and a text size of about 26.7.
        mCellSpace = Math.min((float) w / TOTAL_COL, (float) h / TOTAL_ROW);
        mTextPaint.setTextSize(mCellSpace / 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Columns use width/7, so the grid spans the full width even when mCellSpace is smaller.
        float cellWidth = (float) getWidth() / TOTAL_COL;
        for (int j = 0; j < TOTAL_ROW; j++) {
            for (int i = 0; i < TOTAL_COL; i++) {
                Cell cell = rows[j][i];
                float centerX = cellWidth * (i + 0.5f);
                float centerY = mCellSpace * (j + 0.5f);
                if (cell.today) {
                    canvas.drawCircle(centerX, centerY, mCellSpace / 3, mCirclePaint);
                    mTextPaint.setColor(Color.WHITE);
                } else if (cell.currentMonth) {
                    mTextPaint.setColor(0xFF333333);
                } else {
                    mTextPaint.setColor(0xFFBBBBBB);
                }
                // Ascent is negative, so subtracting the mean of descent and ascent moves the
                // baseline down far enough to centre the glyphs on centerY.
                float baseline = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
                canvas.drawText(String.valueOf(cell.date.day), centerX, baseline, mTextPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float disX = event.getX() - mDownX;
                float disY = event.getY() - mDownY;
                // Only a release within the slop on both axes counts as a tap; longer moves are
                // ignored.
                if (Math.abs(disX) < touchSlop && Math.abs(disY) < touchSlop) {
                    // Uses the press position, not the release position: x 250 on a view 700 wide
                    // gives column 2.
                    int col = (int) (mDownX / ((float) getWidth() / TOTAL_COL));
                    int row = (int) (mDownY / mCellSpace);
                    measureClickCell(col, row);
                }
                break;
        }
        // Returning true for every event keeps this view receiving the rest of the gesture,
        // including ACTION_UP.
        return true;
    }

    private void measureClickCell(int col, int row) {
        // A tap below the sixth row, possible when a fixed height is taller than six cells, gives
        // row 6 or more and is dropped here.
        if (col >= TOTAL_COL || row >= TOTAL_ROW || col < 0 || row < 0) {
            return;
        }
        Cell cell = rows[row][col];
        // 只响应本月的日期
        if (cell.currentMonth && mCellClickListener != null) {
            mCellClickListener.clickDate(cell.date);
        }
    }

    /**
     * 向右滑动，下一个月
     */
    public void rightSlide() {
        // December wraps to January of the next year; the day is set to 1, so a month step never
        // lands on a day the month lacks.
        if (mShowDate.month == 12) {
            mShowDate = new CustomDate(mShowDate.year + 1, 1, 1);
        } else {
            mShowDate = new CustomDate(mShowDate.year, mShowDate.month + 1, 1);
        }
        update();
    }

    /**
     * 向左滑动，上一个月
     */
    public void leftSlide() {
        if (mShowDate.month == 1) {
            mShowDate = new CustomDate(mShowDate.year - 1, 12, 1);
        } else {
            mShowDate = new CustomDate(mShowDate.year, mShowDate.month - 1, 1);
        }
        update();
    }

    /**
     * Refills this card from the shared month, redraws it, then reports the new month; other cards
     * keep their cells until they are refilled.
     */
    private void update() {
        fillDate();
        invalidate();
        if (mCellClickListener != null) {
            mCellClickListener.changeDate(mShowDate);
        }
    }
}
