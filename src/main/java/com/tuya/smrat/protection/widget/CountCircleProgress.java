/*
 * Draws a two-arc circular progress indicator: a background arc over the remaining sweep and a
 * foreground arc over the current fraction, rotated to startAngle and configured from the
 * CircleProgressBar styleable. Animations use a linear interpolator, and setValue always animates
 * percent from its current value down to 0 over animTime, so the arc drains steadily. setmPercent
 * can set the fraction directly, and the next animation starts from it. onSizeChanged must run
 * before drawing so that center and arcRect are valid.
 */
package com.tuya.smrat.protection.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.tuya.smrat.protection.R;

import unnamed.DensityUtils;

public class CountCircleProgress extends View {

    private final static String TAG = "CountCircleProgress";

    private Context context;
    private int size;

    /**
     * Overwritten from percent on each animation frame, so getValue follows the draining arc; the
     * argument given to setValue is clamped but never stored.
     */
    private float value;
    private float maxValue;
    private long animTime;
    private ValueAnimator animator;
    /**
     * Fraction of sweepAngle drawn in the foreground; written by the animator's update listener
     * and by setmPercent.
     */
    private float percent;

    private Paint arcPaint;
    private Paint bgArcPaint;

    private float startAngle;
    private float sweepAngle;
    private float arcWidth;

    private int arcColor;

    private float bgArcWidth;
    private int bgArcColor;

    private Point center;
    private float radius;
    private RectF arcRect;

    private boolean antiAlias;

    public CountCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    /**
     * readAttributes must run before initPaints, which copies widths and colours into the paints;
     * the closing setValue starts from percent 0, so its first animation runs from 0 to 0.
     */
    private void initialize(Context context, AttributeSet attrs) {
        this.context = context;

        // A 150dp fallback size that DensityUtils.measureSize uses in onMeasure.
        size = DensityUtils.dp2px(this.context, 150);
        animator = new ValueAnimator();
        arcRect = new RectF();
        center = new Point();

        readAttributes(attrs);
        initPaints();
        setValue(value);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        antiAlias = array.getBoolean(R.styleable.CircleProgressBar_antiAlias, true);
        // getDimension returns pixels, so the 15 fallback widths are pixels, not dp.
        value = array.getFloat(R.styleable.CircleProgressBar_value, 50);
        maxValue = array.getFloat(R.styleable.CircleProgressBar_maxValue, 100);
        arcWidth = array.getDimension(R.styleable.CircleProgressBar_arcWidth, 15);
        startAngle = array.getFloat(R.styleable.CircleProgressBar_startAngle, 270);
        sweepAngle = array.getFloat(R.styleable.CircleProgressBar_sweepAngle, 360);
        arcColor = array.getColor(R.styleable.CircleProgressBar_arcColors, Color.WHITE);
        bgArcColor = array.getColor(R.styleable.CircleProgressBar_bgArcColor, Color.WHITE);
        bgArcWidth = array.getDimension(R.styleable.CircleProgressBar_bgArcWidth, 15);
        animTime = array.getInt(R.styleable.CircleProgressBar_animTime, 1000);
        array.recycle();
    }

    private void initPaints() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(antiAlias);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(arcColor);
        bgArcPaint = new Paint();
        bgArcPaint.setAntiAlias(antiAlias);
        bgArcPaint.setColor(bgArcColor);
        bgArcPaint.setStyle(Paint.Style.STROKE);
        bgArcPaint.setStrokeWidth(bgArcWidth);
        bgArcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(DensityUtils.measureSize(widthMeasureSpec, size), DensityUtils.measureSize(heightMeasureSpec, size));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "onSizeChanged: w = " + w + "; h = " + h + "; oldw = " + oldw + "; oldh = " + oldh);
        // 圆的半径需要根据最大的那一条画笔的宽度来定义
        float arcWidthTemp = Math.max(arcWidth, bgArcWidth);
        // 由宽度、高度中较小的那个决定
        radius = Math.min((w - getPaddingLeft() - getPaddingRight() - (int) arcWidthTemp * 2), (h - getPaddingTop() - getPaddingBottom() - (int) arcWidthTemp * 2)) / 2;
        // Example: a 200x200 view with no padding and 15px strokes gives radius (200-30)/2 = 85,
        // centre (100, 100) and an oval from 7.5 to 192.5 on each axis.
        center.x = w / 2;
        center.y = h / 2;
        arcRect.left = center.x - radius - arcWidthTemp / 2;
        arcRect.top = center.y - radius - arcWidthTemp / 2;
        arcRect.right = center.x + radius + arcWidthTemp / 2;
        arcRect.bottom = center.y + radius + arcWidthTemp / 2;
        Log.d(TAG, "onSizeChanged: 控件大小 = (" + w + ", " + h + ")圆心坐标 = " + center.toString() + ";圆半径 = " + radius + ";圆的外接矩形 = " + arcRect.toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas) {
        canvas.save();
        // With sweepAngle 360 and percent 0.5, the foreground covers 2 to 182 degrees and the
        // background starts at 180 and sweeps 182, so the arcs overlap by 2 degrees at each end.
        float sweepAngle = this.sweepAngle * percent;
        canvas.rotate(startAngle, this.center.x, this.center.y);
        canvas.drawArc(arcRect, sweepAngle, this.sweepAngle - sweepAngle + 2, false, bgArcPaint);
        canvas.drawArc(arcRect, 2, sweepAngle, false, arcPaint);
        canvas.restore();
    }

    public float getValue() {
        return value;
    }

    /**
     * The clamp changes only the local argument; the target is 0 in every case, so setValue(80)
     * drains from the current percent to 0 over animTime.
     */
    public void setValue(float value) {
        if (value > maxValue) {
            value = maxValue;
        }
        animateProgress(percent, 0, animTime);
    }

    private void animateProgress(float from, float to, long animTime) {
        // A running animation is cancelled, so only the new one writes percent.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(animTime);
        // Linear timing makes percent fall at a constant rate: from 1 to 0 over 1000 ms it is 0.5
        // at 500 ms.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percent = (float) animation.getAnimatedValue();
                value = percent * maxValue;
                invalidate();
            }
        });
        animator.start();
    }

    public float getMaxValue() {
        return maxValue;
    }

    /**
     * Does not redraw; it affects the clamp in setValue and the value written on each frame.
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public long getAnimTime() {
        return animTime;
    }

    public void setAnimTime(long animTime) {
        this.animTime = animTime;
    }

    /**
     * The drain lasts in proportion to the remaining fraction, so percent 0.4 reaches 0 in 400 ms.
     */
    public void resetProgress() {
        if (animator != null) {
            animator.cancel();
        }
        animateProgress(percent, 0, (long) (percent * 1000));
    }


    public float getmPercent() {
        return percent;
    }

    /**
     * Does not invalidate, so the arc shows the new fraction on its next draw; a running animation
     * overwrites it on its next frame.
     */
    public void setmPercent(float percent) {
        this.percent = percent;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
