package com.tuya.smart.homepage.view.base.manager

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.util.AttributeSet

/** The app bar's behaviour that lets it be dragged only while [DragCallback] allows it. */
class AppBarLayoutOverScrollViewBehavior(context: Context?, attrs: AttributeSet?, callback: DragCallback) :
    AppBarLayout.Behavior(context, attrs) {
    init {
        setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            // Asked each time a drag starts on the bar, so the answer may change while the screen
            // lives.
            override fun canDrag(appBarLayout: AppBarLayout) = callback.canDrag()
        })
    }

    interface DragCallback {
        fun canDrag(): Boolean
    }
}
