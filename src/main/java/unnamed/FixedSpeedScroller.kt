/*
 * Replaces the duration each scroll asks for with its own: 250 ms unless setDuration changed it.
 * This makes every page switch take that set time.
 */
package unnamed

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

/** A pager's scroller whose page switches take a set time. */
class FixedSpeedScroller(context: Context, interpolator: Interpolator) : Scroller(context, interpolator) {
    private var duration = 250

    fun setDuration(duration: Int) {
        this.duration = duration
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) =
        super.startScroll(startX, startY, dx, dy, this.duration)
}
