/*
 * A text span drawn as a rounded pill: it reserves the text width plus half the text size on each
 * side, then draws the background and the text in its own colors. The paint's color is restored
 * afterward so text drawn later keeps its color.
 */
package com.mivatia.model.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 圆角背景色的文字片段：文字两侧各留出一个字高的一半作内边距
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {
    private int bgColor;
    private int textColor;

    public RoundBackgroundColorSpan(int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    private float padding(Paint paint) {
        // Half the current text size; at 40px text this is 20px per side.
        return paint.getTextSize() / 2;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // A 100px wide run at 40px text reserves 140px. fm is left untouched, so line height does
        // not change.
        return (int) (paint.measureText(text, start, end) + padding(paint) * 2);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int originalColor = paint.getColor();
        float width = paint.measureText(text, start, end) + padding(paint) * 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The pill spans from ascent to descent around the baseline; the radius of half its height
        // gives fully round ends.
        RectF rect = new RectF(x, y + fm.ascent, x + width, y + fm.descent);
        float radius = rect.height() / 2;
        paint.setColor(bgColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding(paint), y, paint);
        // The paint is shared with the rest of the line, so its color has to go back.
        paint.setColor(originalColor);
    }
}
