/*
 * Draws an animated circular progress indicator: a background arc over the remaining sweep and a
 * foreground arc over the reached fraction, both rotated to startAngle. Widths, colours, angles,
 * maxValue and animTime come from the CircleProgressBar styleable. setValue animates percent from
 * its current value to value/maxValue through a ValueAnimator whose update listener writes percent
 * and value and invalidates, and drawProgress reads percent. onSizeChanged must run before
 * drawing, since it sets the center and arcRect that drawProgress uses. When an animation toward a
 * nonzero value reaches percent 1, the countdown listener is told it finished.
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

import com.tuya.smrat.protection.R;
import com.tuya.smrat.protection.ext.ITuyaCountDownListener;

import unnamed.DensityUtils;

public class CircleProgress extends View {

    private final static String TAG = "CircleProgress";

    private Context context;
    private int size;

    /**
     * Overwritten from percent on every animation frame, so getValue follows the animated arc
     * rather than the last setValue argument.
     */
    private float value;
    private float maxValue;
    private long animTime;
    private ValueAnimator animator;
    /**
     * Fraction of sweepAngle drawn in the foreground, 0 to 1 once value is clamped to maxValue;
     * only the animator's update listener writes it.
     */
    private float percent;

    private Paint arcPaint;
    private Paint bgArcPaint;

    /**
     * Angles are in degrees; startAngle is applied as a canvas rotation, so the default 270 moves
     * the arc's start from three o'clock to twelve o'clock.
     */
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

    private ITuyaCountDownListener countDownListener;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    /**
     * Order matters: readAttributes fills the fields that initPaints copies, and setValue then
     * animates from percent 0 to the XML value, 50 of 100 by default, which gives percent 0.5.
     */
    private void initialize(Context context, AttributeSet attrs) {
        this.context = context;
        // Fallback size of 150dp, handed to DensityUtils.measureSize in onMeasure.
        size = DensityUtils.dp2px(this.context, 150);
        // This placeholder is replaced by the first animateProgress call, which cancels it before
        // creating a new animator.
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
        // getDimension returns pixels, so the 15 fallback stroke widths are pixels, not dp.
        value = array.getFloat(R.styleable.CircleProgressBar_value, 50);
        maxValue = array.getFloat(R.styleable.CircleProgressBar_maxValue, 100);
        arcWidth = array.getDimension(R.styleable.CircleProgressBar_arcWidth, 15);
        startAngle = array.getFloat(R.styleable.CircleProgressBar_startAngle, 270);
        sweepAngle = array.getFloat(R.styleable.CircleProgressBar_sweepAngle, 360);
        arcColor = array.getColor(R.styleable.CircleProgressBar_arcColors, Color.WHITE);
        bgArcColor = array.getColor(R.styleable.CircleProgressBar_bgArcColor, Color.WHITE);
        bgArcWidth = array.getDimension(R.styleable.CircleProgressBar_bgArcWidth, 15);
        animTime = array.getInt(R.styleable.CircleProgressBar_animTime, 1000);
        // The TypedArray is released here, so every attribute must be read above this line.
        array.recycle();
    }

    private void initPaints() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(antiAlias);
        // Both paints stroke with round caps, so each arc end extends past its angle by half a
        // stroke width.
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
        // 设置View的初始大小
        setMeasuredDimension(DensityUtils.measureSize(widthMeasureSpec, size), DensityUtils.measureSize(heightMeasureSpec, size));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius is an int expression halved with integer division, so an odd difference loses
        // its half before it becomes a float.
        Log.d(TAG, "onSizeChanged: w = " + w + "; h = " + h + "; oldw = " + oldw + "; oldh = " + oldh);
        // 圆的半径需要根据最大的那一条画笔的宽度来定义
        float arcWidthTemp = Math.max(arcWidth, bgArcWidth);
        // 由宽度、高度中较小的那个决定
        radius = Math.min((w - getPaddingLeft() - getPaddingRight() - (int) arcWidthTemp * 2), (h - getPaddingTop() - getPaddingBottom() - (int) arcWidthTemp * 2)) / 2;
        // The centre is the view centre and ignores padding; only the radius allows for it.
        // Example: 300x200, no padding, 15px strokes give radius min(270, 170)/2 = 85 and centre
        // (150, 100).
        center.x = w / 2;
        center.y = h / 2;
        // The oval extends the radius by half the wider stroke on every side; with the example
        // above it spans 150±92.5 by 100±92.5.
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
        // save/restore keeps the rotation from affecting anything drawn on this canvas afterwards.
        canvas.save();
        // This local shadows the field: it is the reached part, while this.sweepAngle stays the
        // full arc.
        float sweepAngle = this.sweepAngle * percent;
        canvas.rotate(startAngle, this.center.x, this.center.y);
        // With sweepAngle 360 and percent 0.25, the background starts at 90 and sweeps 272 while
        // the foreground covers 2 to 92, so the arcs overlap by 2 degrees at each end and no gap
        // shows.
        canvas.drawArc(arcRect, sweepAngle, this.sweepAngle - sweepAngle + 2, false, bgArcPaint);
        canvas.drawArc(arcRect, 2, sweepAngle, false, arcPaint);
        canvas.restore();
    }

    public float getValue() {
        return value;
    }

    /**
     * Values above maxValue are clamped; negative ones are not. The animation starts from the
     * current percent, so a call made mid-animation continues from where the arc is. Only a
     * nonzero target arms the countdown callback, so setValue(0) never fires it.
     */
    public void setValue(float value) {
        if (value > maxValue) value = maxValue;
        animateProgress(percent, value / maxValue, animTime, value != 0 ? true : false);
    }

    /**
     * Each listener captures its own countDownFinish flag, so an animation created later does not
     * change the flag of one already built.
     */
    private void animateProgress(float from, float to, long animTime, final boolean countDownFinish) {
        // A running animation is cancelled, so only the new one writes percent.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(animTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percent = (float) animation.getAnimatedValue();
                value = percent * maxValue;
                // Requires percent to equal exactly 1 and a listener to be set, so only an
                // animation heading to maxValue can call onCountDownFinished.
                if (percent == 1f && countDownListener != null && countDownFinish) {
                    countDownListener.onCountDownFinished();
                }
                invalidate();
            }
        });
        animator.start();
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        // Does not redraw or rescale percent; it affects the next setValue and the value written
        // on each frame.
        this.maxValue = maxValue;
    }

    public long getAnimTime() {
        return animTime;
    }

    public void setAnimTime(long animTime) {
        // Only animations started later use it; a running animation keeps its duration.
        this.animTime = animTime;
    }

    /**
     * The return to 0 takes percent*1000 ms, for example 600 ms from 0.6, and never fires the
     * countdown callback.
     */
    public void resetProgress() {
        if (animator != null) {
            animator.cancel();
        }
        animateProgress(percent, 0, (long) (percent * 1000), false);
    }

    public void setITuyaCountDownListener(ITuyaCountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    /**
     * Cancelling here stops further frames from writing percent or invalidating once the view has
     * left the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }
}
