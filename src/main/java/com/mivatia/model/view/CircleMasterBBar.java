/*
 * Draws an animated ring gauge: a shadowed full circle, a flat circle over it, and then a progress
 * arc from the top whose sweep is stepnumber out of stepnumbermax of a full turn. update stores
 * the value and starts BarAnimation, whose frames recompute the sweep and request a redraw that
 * onDraw paints. onMeasure forces the view into a square and scales the stroke width, inset and
 * shadow to its side, so it sets every paint width before the first draw. Subclasses change the
 * arc's starting colour by overriding ringColor.
 */
package com.mivatia.model.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CircleMasterBBar extends View {
    private Context context;
    private float circleStrokeWidth;
    private float pressExtraStrokeWidth;
    //圆的路径笔刷
    private Paint mColorWheelPaint;
    private Paint mColorWheelPaintCentre;
    private Paint mDefaultWheelPaint;
    private float mPercent;
    private float mSweepAnglePer;
    private RectF mColorWheelRectangle = new RectF();
    private BarAnimation anim;
    private int[] mColors;
    private int stepnumbermax = 12;
    private int stepnumbernow;
    private int stepnumber;
    private DecimalFormat fnum = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));

    public CircleMasterBBar(Context context) {
        super(context);
        this.context = context;
        init(null, 0);
    }

    public CircleMasterBBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs, 0);
    }

    public CircleMasterBBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {


        // ringColor is called from the constructor through init, so a subclass override runs
        // before that subclass's own fields are set and must not rely on any of them.
        mColors = new int[]{ringColor(), 0xFFE5E5E5, 0xFFE5E5E5};

        Shader s = new SweepGradient(0, 0, mColors, null);

        mColorWheelPaint = new Paint();//初始化笔刷
        mColorWheelPaint.setShader(s);
        mColorWheelPaint.setStyle(Style.STROKE);//设置空心
        mColorWheelPaint.setStrokeCap(Paint.Cap.ROUND);
        mColorWheelPaint.setAntiAlias(true);//抗锯齿

        mColorWheelPaintCentre = new Paint();//初始化笔刷
        mColorWheelPaintCentre.setColor(Color.rgb(230, 230, 230));
        mColorWheelPaintCentre.setStyle(Style.STROKE);//设置空心
        mColorWheelPaintCentre.setStrokeCap(Paint.Cap.ROUND);
        mColorWheelPaintCentre.setAntiAlias(true);//抗锯齿

        mDefaultWheelPaint = new Paint();
        mDefaultWheelPaint.setColor(Color.rgb(246, 232, 116));
        mDefaultWheelPaint.setStyle(Style.STROKE);
        mDefaultWheelPaint.setStrokeCap(Paint.Cap.ROUND);
        mDefaultWheelPaint.setAntiAlias(true);

        anim = new BarAnimation();

    }

    /**
     * The colour the progress arc starts with; the bars of other colours override it.
     */
    protected int ringColor() {
        return 0xFF576A9A;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: both 359-degree background arcs are drawn first and the progress arc
        // last, so the progress arc sits on top; 270 degrees is the 12 o'clock position, and the
        // arc sweeps clockwise from there.
        canvas.drawArc(mColorWheelRectangle, 0, 359, false, mDefaultWheelPaint);
        canvas.drawArc(mColorWheelRectangle, 0, 359, false, mColorWheelPaintCentre);
        canvas.drawArc(mColorWheelRectangle, 270, mSweepAnglePer, false, mColorWheelPaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int min = Math.min(width, height);// 获取View最短边的长度
        setMeasuredDimension(min, min);// 强制改View为以最短边为长度的正方形

        // Textscale sizes everything against a 500-pixel reference. A 500 side gives a stroke of
        // 50 and an extra width of 2, so the arc rectangle runs from 52 to 448. A 250 side gives
        // 25 and 1, so the rectangle runs from 26 to 224.
        circleStrokeWidth = Textscale(50f, min);
        pressExtraStrokeWidth = Textscale(2f, min);
        mColorWheelRectangle.set(circleStrokeWidth + pressExtraStrokeWidth, circleStrokeWidth + pressExtraStrokeWidth, min - circleStrokeWidth - pressExtraStrokeWidth, min - circleStrokeWidth - pressExtraStrokeWidth);

        mColorWheelPaint.setStrokeWidth(circleStrokeWidth);
        mColorWheelPaintCentre.setStrokeWidth(circleStrokeWidth);
        mDefaultWheelPaint.setStrokeWidth(circleStrokeWidth);
        mDefaultWheelPaint.setShadowLayer(Textscale(10f, min), 0, 0, Color.rgb(127, 127, 127));
    }

    /**
     * Returns Text / 500 * v, which rescales a value meant for a 500-unit side to a side of v.
     */
    public float Textscale(float Text, float v) {
        return Text / (float) 500 * v;
    }

    //启动动画
    public void update(int stepnumber, int animationtime) {
        this.stepnumber = stepnumber;

        anim.setDuration(animationtime);
        this.startAnimation(anim);
    }

    //设定最大值
    public void setMaxstepnumber(int stepnumbermax) {
        this.stepnumbermax = stepnumbermax;
    }

    //设定颜色
    public void setColor(int r, int g, int b) {
        mColorWheelPaint.setShader(null);
        mColorWheelPaint.setColor(Color.rgb(r, g, b));
    }

    /**
     * Scales the duration by the filled fraction using integer arithmetic, so 1000 ms with
     * stepnumber 6 and a maximum of 12 gives 500. It reads the stepnumber last passed to update,
     * and a maximum of 0 throws ArithmeticException.
     */
    public void setAnimationTime(int animationtime) {
        anim.setDuration(animationtime * stepnumber / stepnumbermax);
    }

    public class BarAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Values before the last frame scale with interpolatedTime: stepnumber 6, a maximum of
            // 12 and time 0.5 give a percent of 25.0, a sweep of 90 and a stepnumbernow of 3. The
            // last frame gives 50.0, 180 and 6. fnum uses Locale.US, so its output always has a
            // '.' that Float.parseFloat can read.
            if (interpolatedTime < 1.0f) {
                mPercent = Float.parseFloat(fnum.format(stepnumber * interpolatedTime * 100 / stepnumbermax));
                mSweepAnglePer = ((float) stepnumber * interpolatedTime * 360) / stepnumbermax;
                stepnumbernow = (int) (interpolatedTime * stepnumber);
            } else {
                mPercent = Float.parseFloat(fnum.format(stepnumber * 100.0f / stepnumbermax));
                mSweepAnglePer = stepnumber * 360 / stepnumbermax;
                stepnumbernow = stepnumber;

            }
            // postInvalidate queues the redraw that lets onDraw show the new sweep.
            CircleMasterBBar.this.postInvalidate();
        }
    }
}
