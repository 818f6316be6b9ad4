/*
 * A TextView that paints a filled inner circle, an outline ring, and a progress arc running
 * clockwise from the top, all sized from the smaller side of its drawing rect. Progress is an int
 * kept between 0 and 100, and setProgressType resets it to 0 for COUNT or 100 for COUNT_BACK. The
 * inner circle's colour is resolved from a ColorStateList against the current drawable state on
 * each draw, and a drawable-state change triggers a redraw only when that colour differs. Each
 * setter stores its value and invalidates.
 */
package com.tuya.smrat.protection.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")

public class CircleTextProgressbar extends TextView {

    public enum ProgressType{
        COUNT,//正计时
        COUNT_BACK;//倒计时
    }

    private int outLineColor;//圆环颜色
    private int outLineWidth;//圆环宽度
    /**
     * Starts transparent, so the inner disc cannot be seen until setInCircleColor is called.
     */
    private ColorStateList inCircleColor = ColorStateList.valueOf(Color.TRANSPARENT);
    /**
     * Last resolved colour, compared in updateInCircleColor; onDraw resolves the colour itself and
     * does not read this field.
     */
    private int inCircleCurrentColor;//背景颜色
    private int progressLineWidth;//进度宽度
    private int progressColor;//进度颜色

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by every onDraw, which refills it through getDrawingRect, so drawing allocates no new
     * rect.
     */
    Rect bounds = new Rect();
    private RectF arcRect = new RectF();
    private int progress;//计时的进度
    private long timeMillis;//倒计时总的时间 ms
    private ProgressType progressType;


    public void setOutLineColor(@ColorInt int outLineColor) {
        this.outLineColor = outLineColor;
        invalidate();
    }

    /**
     * Width in pixels; it sets the ring stroke and also shrinks the inner disc by the same amount.
     */
    public void setOutLineWidth(@ColorInt int outLineWidth) {
        this.outLineWidth = outLineWidth;
        invalidate();
    }

    public void setInCircleColor(@ColorInt int inCircleColor) {
        this.inCircleColor = ColorStateList.valueOf(inCircleColor);
        invalidate();
    }

    /**
     * Redraws only when the colour resolved for the current drawable state changes. If no state
     * matches, the colour is 0 (transparent). The base constructor calls it before the fields
     * are set.
     */
    private void updateInCircleColor() {
        if (inCircleColor == null) {
            return;
        }
        int newColor = inCircleColor.getColorForState(getDrawableState(), 0);
        if (inCircleCurrentColor != newColor) {
            inCircleCurrentColor = newColor;
            invalidate();
        }
    }


    public void setProgressColor(@ColorInt int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setProgressLineWidth(int progressLineWidth) {
        this.progressLineWidth = progressLineWidth;
        invalidate();
    }

    /**
     * Out-of-range input is clamped, for example 150 becomes 100 and -5 becomes 0.
     */
    public void setProgress(int progress) {
        this.progress=clampProgress(progress);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
        invalidate();
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    /**
     * Calling this discards the current progress. A null type makes the switch throw a
     * NullPointerException.
     */
    public void setProgressType(ProgressType type) {
        progressType = type;
        applyProgressType();
        invalidate();
    }

    private void applyProgressType() {
        switch (progressType) {
            case COUNT://计时
                progress = 0;
                break;
            case COUNT_BACK://倒计时
                progress = 100;
                break;
            default:
                break;
        }
    }

    public ProgressType getProgressType() {
        return progressType;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        getDrawingRect(bounds);
        // r is half the smaller side, computed with integer division, so a 200x121 rect gives r =
        // 60.
        float r = (bounds.height() > bounds.width() ? bounds.width() : bounds.height()) / 2;
        int newColor = inCircleColor.getColorForState(getDrawableState(), 0);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(newColor);
        // The ring stroke is centred on r - outLineWidth/2 and so covers r - outLineWidth to r;
        // the disc stops at the ring's inner edge.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), r - outLineWidth, paint);
        //绘制圆环
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outLineWidth);
        paint.setColor(outLineColor);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), r - outLineWidth / 2, paint);
        //绘制弧形
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressLineWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);//设置线为圆角
        // The arc oval is inset from the bounds by the average of the two stroke widths, for
        // example widths 6 and 4 give a gap of 5.
        int gap = (progressLineWidth + outLineWidth) / 2;
        arcRect.set(bounds.left + gap, bounds.top + gap, bounds.right - gap, bounds.bottom - gap);
        // Starts at -90, the top, and sweeps clockwise in whole degrees from int arithmetic:
        // progress 33 gives 360*33/100 = 118.
        canvas.drawArc(arcRect, -90, 360 * progress / 100, false, paint);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        updateInCircleColor();
    }

    private int clampProgress(int progress){
        if(progress > 100){
            progress = 100;
        }else if(progress < 0){
            progress = 0;
        }
        return progress;
    }

    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    /**
     * Neither constructor reads XML attributes, so colours and widths start at 0 and progressType
     * stays null until their setters run.
     */
    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnCountdownProgressListener {

    }
}
