package com.tuya.smart.scene.base.widget

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/** A pager that a swipe moves only while it is scrollable; the pairing screens know it as CustomViewPager. */
open class CustomScrollViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var scrollable = true

    fun setScrollable(scrollable: Boolean) {
        this.scrollable = scrollable
    }

    /**
     * While not scrollable, both return false: the pager neither takes touches nor pages, but its
     * children still get them, and setCurrentItem still works.
     */
    override fun onInterceptTouchEvent(event: MotionEvent) = scrollable && super.onInterceptTouchEvent(event)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent) = scrollable && super.onTouchEvent(event)
}
