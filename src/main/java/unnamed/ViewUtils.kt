/*
 * Resolves a colour resource against the view's own context and sets it as the text colour.
 */
package unnamed

import android.support.v4.content.ContextCompat
import android.widget.TextView

/** Styling a view from resources. */
object ViewUtils {
    @JvmStatic
    fun setTextColorRes(view: TextView, colorRes: Int) = view.setTextColor(ContextCompat.getColor(view.context, colorRes))
}
