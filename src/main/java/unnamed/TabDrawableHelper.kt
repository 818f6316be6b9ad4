package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.support.v4.content.ContextCompat

object TabDrawableHelper {
    /** The selected icon while the tab is selected, the normal one otherwise. */
    @JvmStatic
    fun createStateDrawable(context: Context, normalId: Int, selectedId: Int): Drawable = StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_selected), ContextCompat.getDrawable(context, selectedId))
        // An empty state set matches any state, and StateListDrawable takes the first match, so
        // this entry must stay after the selected one.
        addState(intArrayOf(), ContextCompat.getDrawable(context, normalId))
    }
}
