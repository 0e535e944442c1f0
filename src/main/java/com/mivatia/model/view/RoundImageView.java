/*
 * An ImageView that draws only inside a circle centered on the view, whose diameter is the shorter
 * side. The clip is rebuilt from the current size on every draw.
 */
package com.mivatia.model.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像等）：只绘制以较短边为直径、居中的圆内的部分
 */
public class RoundImageView extends ImageView {
    private Path mClipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        mClipPath.reset();
        // In a 200 by 120 view the circle sits at (100, 60) with radius 60, so the sides of the
        // wider dimension are cut away.
        mClipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // Saving before the clip and restoring after the image draws keeps the clip from reaching
        // anything the canvas draws later.
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
