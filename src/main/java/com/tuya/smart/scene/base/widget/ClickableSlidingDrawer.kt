package com.tuya.smart.scene.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A drawer at the bottom of a screen: its first child is the handle, always shown; the rest is
 * the content, shown while the drawer is open.
 */
class ClickableSlidingDrawer(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    interface OnStatusChangeListener {
        fun onOpened()

        fun onOpening()

        fun onClosing()

        fun onClosed()
    }

    private var listener: OnStatusChangeListener? = null
    private var opened = false

    init {
        orientation = VERTICAL
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // opened starts false, so every child but the handle starts hidden. Children added later
        // stay as they are until the next toggle.
        showContent()
    }

    fun setOnStatusChangeListener(listener: OnStatusChangeListener) {
        this.listener = listener
    }

    /** The height of the closed drawer: its handle's. */
    fun setClosedPostionHeight(height: Int) {
        // Needs at least one child, or getChildAt(0) is null.
        getChildAt(0).minimumHeight = height
    }

    fun toggle() {
        opened = !opened
        // onOpening and onClosing fire before the content changes, onOpened and onClosed after.
        // All four fire at once, with no animation between them.
        if (opened) listener?.onOpening() else listener?.onClosing()
        showContent()
        if (opened) listener?.onOpened() else listener?.onClosed()
    }

    private fun showContent() {
        for (i in 1 until childCount) getChildAt(i).visibility = if (opened) View.VISIBLE else View.GONE
    }
}
