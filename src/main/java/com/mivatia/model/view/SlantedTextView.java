/*
 * A corner ribbon view fills a diagonal band across the top-left square, using the shorter side,
 * and writes its text along the band's middle line. Both paths are worked out from the current
 * size in onDraw, so the view can be any size; setText only stores the string and asks for a
 * redraw.
 */
package com.mivatia.model.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 左上角的斜角标签：一条 45° 的色带，文字沿色带倾斜居中
 */
public class SlantedTextView extends View {
    private Paint mBandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mPath = new Path();
    private String mText = "";
    /**
     * Band thickness measured along the axes: 20dp, or 60px at density 3.
     */
    private float mSlantedLength;   // 色带宽度

    public SlantedTextView(Context context) {
        super(context);
        init();
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlantedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mSlantedLength = 20 * density;
        mBandPaint.setStyle(Paint.Style.FILL);
        mBandPaint.setColor(0xFFFF7A2E);
        mTextPaint.setColor(Color.WHITE);
        // Text size uses scaledDensity, so it follows the user's font scale, unlike the band.
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // With size 120 and band 60, inner is 60 and the band lies between x + y = 60 and x + y =
        // 120.
        float inner = size - mSlantedLength;
        // 色带：两条斜线 x+y=inner 与 x+y=size 之间的部分
        mPath.reset();
        // Four corners: along the top edge from inner to size, then back along the left edge from
        // size up to inner.
        mPath.moveTo(inner, 0);
        mPath.lineTo(size, 0);
        mPath.lineTo(0, size);
        mPath.lineTo(0, inner);
        mPath.close();
        canvas.drawPath(mPath, mBandPaint);

        // 文字沿色带中线（x+y=size-L/2）倾斜 -45° 居中
        float center = (size - mSlantedLength / 2) / 2;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Shifts the baseline so the glyphs' ascent to descent box is centered on center instead
        // of sitting on it.
        float baseline = center - (fm.ascent + fm.descent) / 2;
        int saveCount = canvas.save();
        // Rotating about the text's center point lays it along the band without moving it off the
        // band.
        canvas.rotate(-45, center, center);
        canvas.drawText(mText, center, baseline, mTextPaint);
        canvas.restoreToCount(saveCount);
    }
}
