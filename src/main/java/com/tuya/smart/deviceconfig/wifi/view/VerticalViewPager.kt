/*
 * Makes a horizontal pager behave vertically by handing it touch events with x and y swapped and
 * by moving each page along y instead of x. Vertical scroll queries are answered from the
 * horizontal ones. Reflection installs a scroller with a fixed duration and reads a private View
 * flag while measuring.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Scroller

class VerticalViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : CustomViewPager(context, attrs) {

    init {
        setPageTransformer(true, VerticalPageTransformer())
        replaceScroller()
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    /**
     * The pager still scrolls horizontally inside, so its horizontal answer is reported as the
     * vertical one, and horizontal scrolling is always denied.
     */
    override fun canScrollVertically(direction: Int): Boolean {
        return super.canScrollHorizontally(direction)
    }

    override fun canScrollHorizontally(direction: Int): Boolean {
        return false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // swapXY edits the same event object, so it is swapped a second time after the superclass
        // call to give the caller back the original coordinates.
        val intercepted = super.onInterceptTouchEvent(swapXY(ev))
        swapXY(ev)
        return intercepted
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val result = super.onTouchEvent(swapXY(ev))
        swapXY(ev)
        return result
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // When the 0x800 bit of mPrivateFlags is clear, the measured size is forced to the full
        // spec sizes. If the reflective read fails, the superclass size is kept.
        if (!hasPrivateFlag()) {
            setMeasuredDimension(
                View.MeasureSpec.getSize(widthMeasureSpec),
                View.MeasureSpec.getSize(heightMeasureSpec)
            )
        }
    }

    private fun hasPrivateFlag(): Boolean {
        return try {
            val field = View::class.java.getDeclaredField("mPrivateFlags")
            field.isAccessible = true
            val privateFlags = field[this] as Int
            privateFlags and 0x800 == 0x800
        } catch (e: Exception) {
            e.printStackTrace()
            true
        }
    }

    private fun replaceScroller() {
        val scrollerField = ViewPager::class.java.getDeclaredField("mScroller")
        scrollerField.isAccessible = true
        // Replaces ViewPager's private mScroller. A reflection failure here is not caught and
        // propagates out of the constructor.
        scrollerField[this] = FixedDurationScroller(context)
    }

    /**
     * Scales each axis into the range of the other. For example, on a 400x800 view a touch at
     * (100, 400) becomes (200, 200), and swapping again gives back (100, 400).
     */
    private fun swapXY(event: MotionEvent): MotionEvent {
        val width = width.toFloat()
        val height = height.toFloat()
        val x = event.y / height * width
        val y = event.x / width * height
        event.setLocation(x, y)
        return event
    }

    private class VerticalPageTransformer : ViewPager.PageTransformer {
        override fun transformPage(view: View, position: Float) {
            val pageWidth = view.width
            val pageHeight = view.height
            if (position < -1) {
                // [-Infinity,-1)
                // 页面不在屏幕内
                view.alpha = 0f
            } else if (position <= 1) {
                // [-1,1]
                view.alpha = 1f
                // 抵消水平方向位移，改为竖直方向位移
                view.translationX = pageWidth * -position
                // At position 0.5 on a 400x800 page, translationX of -200 cancels the sideways
                // offset and translationY of 400 moves the page half its height down.
                view.translationY = pageHeight * position
            } else {
                // (1, Infinity]
                view.alpha = 0f
            }
        }
    }

    /**
     * Both startScroll overloads ignore any requested duration and always animate for 2000 ms.
     */
    class FixedDurationScroller(context: Context) : Scroller(context) {
        private val duration = 2000

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, duration)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, this.duration)
        }
    }

    companion object
}
