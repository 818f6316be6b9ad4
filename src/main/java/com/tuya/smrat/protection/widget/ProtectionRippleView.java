/*
 * Draws circles that expand from the view centre. While running, a runnable that reposts itself
 * adds a Ripple at most once every speed ms. Each Ripple computes its radius and alpha from its
 * age and the interpolator, and onDraw draws the live ones and removes those older than duration.
 * onDraw schedules a redraw every 10 ms while any ripple remains, so the animation stops once the
 * list empties.
 */
package com.tuya.smrat.protection.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProtectionRippleView extends View {
    private float initialRadius = 150f;//初始半径
    private long duration = 1500;//持续时间
    private int speed = 250;//发射涟漪的间隔时间
    private float maxRadiusRate = 0.85f;//放大的比率
    private float maxRadius;//放大的最大半径
    /**
     * Set by setMaxRadius; once set, size changes no longer overwrite maxRadius.
     */
    private boolean hasMaxRadius;
    private List<Ripple> ripples = new ArrayList<>();//装有Ripple的序列
    private long lastSpawnTime;//上次发射时间
    private boolean running;//是否进行动画
    private Runnable spawnRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {//running为true说明还在进行动画，则不断发射Ripple
                spawnRipple();//发射Ripple
                postDelayed(spawnRunnable, speed);//每speed毫秒发射一次Ripple
            }
        }
    };

    private Interpolator interpolator = new LinearInterpolator();//线性插值器，使得在动画过程中均匀变化。
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProtectionRippleView(Context context) {
        this(context, null);
    }

    public ProtectionRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!hasMaxRadius) {//若没有maxRadius，则最大半径为w h的最小值*maxRadiusRate的1/2
            // Example: 400x300 with rate 0.85 gives maxRadius 300*0.85/2 = 127.5; ripples grow
            // only when maxRadius exceeds initialRadius.
            maxRadius = Math.min(w, h) * maxRadiusRate / 2;
        }
    }

    /**
     * Read only on the next size change, and only when no explicit radius has been set.
     */
    public void setMaxRadiusRate(float maxRadiusRate) {
        this.maxRadiusRate = maxRadiusRate;
    }

    /**
     * onDraw overwrites the alpha for each ripple, so only the RGB part of this colour lasts;
     * nothing is redrawn until the next frame.
     */
    public void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * Calls made while already running do nothing, so only one spawn chain exists at a time.
     */
    public void start() {
        if (!running) {//未在运行时才启动
            running = true;
            spawnRunnable.run();//每speed毫秒发射一次Ripple
        }

    }

    public void stop() {
        // A spawnRunnable that is already posted is removed, so a quick start() runs one chain.
        running = false;
        removeCallbacks(spawnRunnable);
        ripples.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<Ripple> iterator = ripples.iterator();
        while (iterator.hasNext()) {//遍历ripples中每一个Ripple
            Ripple ripple = iterator.next();
            float radius = ripple.getRadius();//得到当前半径
            // Expired ripples are removed through the iterator, which is what lets the list change
            // during the loop.
            if (System.currentTimeMillis() - ripple.startTime < duration) {//duration时间内
                paint.setAlpha(ripple.getAlpha());
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
            } else {
                iterator.remove();
            }
        }
        if (ripples.size() > 0) {//如果ripples还有Ripple
            postInvalidateDelayed(10);//每10ms刷新一帧
        }
    }

    public void setInitialRadius(float initialRadius) {
        this.initialRadius = initialRadius;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMaxRadius(float radius) {
        this.maxRadius = radius;
        this.hasMaxRadius = true;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    private void spawnRipple() {
        long currentTimeMillis = System.currentTimeMillis();
        // Rejects spawns closer together than speed ms, for example when start follows stop
        // quickly; lastSpawnTime starts at 0, so the first spawn passes.
        if (currentTimeMillis - lastSpawnTime < speed) {
            return;
        }
        Ripple ripple = new Ripple();
        ripples.add(ripple);
        invalidate();
        lastSpawnTime = currentTimeMillis;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * startTime is fixed when the ripple is created, and the size is computed on each call from
     * the view's current settings, so changing duration or the radii also changes live ripples.
     */
    class Ripple {
        private long startTime = System.currentTimeMillis();

        int getAlpha() {
            // Alpha falls from 127 at initialRadius toward 0 at maxRadius. It is cast to int
            // before halving, so with the linear interpolator halfway gives (int)127.5/2 = 63.
            float normalized = (getRadius() - initialRadius) / (maxRadius - initialRadius);//当前时刻水波半径-初始半径 / 最终半径-初始半径
            float alpha = 255 - interpolator.getInterpolation(normalized) * 255;//255 - 插值器结果 * 255
            return (int) alpha / 2;
        }

        float getRadius() {
            //用startTime和当前时间计算进度，再经插值器换算
            float normalized = (System.currentTimeMillis() - startTime) * 1.0f / duration;
            // Example with the defaults and maxRadius 300: at 750 of 1500 ms, normalized is 0.5
            // and the radius is 150 + 0.5*150 = 225.
            float position = initialRadius + (interpolator.getInterpolation(normalized) * (maxRadius - initialRadius));
            return position;
        }
    }
}
