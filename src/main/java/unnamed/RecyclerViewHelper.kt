package unnamed

import android.support.v7.widget.RecyclerView

object RecyclerViewHelper {
    /** Rows change in place, without the change animation. */
    @JvmStatic
    fun setup(recyclerView: RecyclerView) {
        // A null animator drops every row animation, not only change but also add, remove and
        // move.
        recyclerView.itemAnimator = null
    }
}
