/*
 * Draws a fixed-size filled triangle, as wide as the top edge and narrowing to a point at the
 * bottom centre, in the colour given to setColor.
 */
package com.tuya.smart.scene.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DensityUtils;

public class ArrowView extends View {
    private final int arrowWidth;
    private final int arrowHeight;
    private final Path path;
    private final Paint paint;

    public ArrowView(Context context) {
        this(context, null);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both sizes are converted from dp once here; onMeasure reports exactly these pixels
        // whatever the parent's measure spec asks.
        arrowWidth = DensityUtils.dp2px(context, 12f);
        arrowHeight = DensityUtils.dp2px(context, 7f);
        path = new Path();
        // The path runs top-left, top-right, then down to the bottom middle, and close() joins it
        // back so the paint's default fill style paints a solid triangle.
        path.moveTo(0, 0);
        path.lineTo(arrowWidth, 0);
        path.lineTo(arrowWidth / 2f, arrowHeight);
        path.close();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);

    }

    /**
     * Until this is called the paint keeps its default colour; invalidate makes the new colour
     * show on the next draw.
     */
    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(arrowWidth, arrowHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
