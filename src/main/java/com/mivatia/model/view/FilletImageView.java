/*
 * An ImageView clips its drawing to a rounded rectangle covering the whole view, 5dp corner
 * radius. The clip is rebuilt from the current size on every draw, so resizing needs no extra
 * handling.
 */
package com.mivatia.model.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片（封面等）：四个角裁成半径 5dp 的圆角
 */
public class FilletImageView extends ImageView {
    private Path mClipPath = new Path();
    private RectF mRect = new RectF();
    private float mRadius;

    public FilletImageView(Context context) {
        super(context);
        init(context);
    }

    public FilletImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilletImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Radius in pixels: 5dp at density 3 gives 15px.
        mRadius = 5 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reset and rebuilt each frame, so the clip follows width and height changes.
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // Saving before the clip and restoring after the image draws keeps the clip from reaching
        // anything the canvas draws later.
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
