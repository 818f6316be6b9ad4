/*
 * Lays nine hit circles on a grid sized to the view and keeps an ordered list of the circles the
 * finger has reached. onDraw paints the chosen circles filled and draws a line through them to the
 * finger. When the finger lifts, the pattern goes out with the view's id, and the owner can then
 * call showErrorState to redraw in the error colour or clearDrawState to reset.
 */
package com.tuya.smart.personal.base.gesturePassword.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View

/**
 * The 3×3 gesture pad. A finger drawn through the points joins them; when it lifts, their numbers
 * (1 to 9, row by row) in the order drawn go to the callback. A new touch clears the last pattern.
 */
class Drawl(context: Context, private val callBack: GestureCallBack) : View(context) {
    interface GestureCallBack {
        fun onGestureInput(password: String, id: Int)
    }

    /**
     * Zero-based point indexes in the order reached, each at most once, so a pattern has at most 9
     * digits.
     */
    private val chosen = ArrayList<Int>()
    /**
     * The loose end of the drawn line; it is null after a lift, so the line stops at the last
     * point.
     */
    private var finger: PointF? = null
    private var error = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 6f }

    /**
     * Both the hit and the drawn radius, a tenth of the shorter side: a 300 by 400 view gives 30.
     */
    private val radius get() = minOf(width, height) / 10f

    /**
     * The column is point % 3 and the row is point / 3, with centres at 1/6, 3/6 and 5/6 of each
     * side. For example, point 5 is column 2, row 1, so its centre is (5w/6, h/2).
     */
    private fun centre(point: Int) = PointF(width * (point % 3 * 2 + 1) / 6f, height * (point / 3 * 2 + 1) / 6f)

    /**
     * Returns the first point whose circle holds (x, y), or null between circles. Centres are a
     * third of a side apart and the radius is a tenth, so no two circles overlap.
     */
    private fun pointAt(x: Float, y: Float) = (0 until 9).firstOrNull { centre(it).let { c -> Math.hypot((x - c.x).toDouble(), (y - c.y).toDouble()) <= radius } }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // DOWN clears the last pattern and then falls through to the else branch, so the first
        // point touched is recorded too.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) clearDrawState()
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            finger = null
            // Digits are index + 1, so a stroke from top-left through the centre to bottom-right
            // gives "159". A tap between circles reports an empty string.
            callBack.onGestureInput(chosen.joinToString("") { "${it + 1}" }, id)
        } else {
            finger = PointF(event.x, event.y)
            // Only the point under each reported position is added; a point that a stroke crosses
            // between two events is not filled in.
            pointAt(event.x, event.y)?.takeIf { it !in chosen }?.let { chosen.add(it) }
        }
        invalidate()
        // Returning true keeps this view receiving the MOVE and UP events of the gesture.
        return true
    }

    fun clearDrawState() {
        chosen.clear()
        // Clearing the error flag too means the next pattern is drawn in the normal colour.
        error = false
        invalidate()
    }

    fun showErrorState() {
        error = true
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = if (error) Color.parseColor("#E53935") else Color.parseColor("#1E88E5")
        for (point in 0 until 9) {
            paint.style = if (point in chosen) Paint.Style.FILL else Paint.Style.STROKE
            centre(point).let { canvas.drawCircle(it.x, it.y, radius, paint) }
        }
        // The line runs through the chosen centres in order, then on to the finger while it is
        // down; with fewer than two points, no line is drawn.
        val line = chosen.map { centre(it) } + listOfNotNull(finger)
        for (i in 1 until line.size) canvas.drawLine(line[i - 1].x, line[i - 1].y, line[i].x, line[i].y, paint)
    }
}
