/*
 * Feeds every touch the list sees to a GestureDetector. A single tap or long press is mapped to
 * the row under the finger and reported with that row's adapter position.
 */
package com.tuya.smart.homepage.device.management.widget

import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent

/** Turns taps and long presses on a list's rows into item events. */
class HoldTouchHelper(private val recyclerView: RecyclerView, private val event: OnItemTouchEvent) : RecyclerView.SimpleOnItemTouchListener() {
    interface OnItemTouchEvent {
        fun onLongPress(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?, position: Int)

        fun onItemClick(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?, position: Int)
    }

    private val detector = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // A touch between rows finds no child and reports nothing. The position can be
            // RecyclerView.NO_POSITION while the row awaits layout.
            row(e)?.let { event.onItemClick(recyclerView, it, it.adapterPosition) }
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            row(e)?.let { event.onLongPress(recyclerView, it, it.adapterPosition) }
        }
    })

    private fun row(e: MotionEvent) = recyclerView.findChildViewUnder(e.x, e.y)?.let { recyclerView.getChildViewHolder(it) }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        detector.onTouchEvent(e)
        // Never intercepts, so scrolling and the rows' own touch handling go on as usual.
        return false
    }
}
