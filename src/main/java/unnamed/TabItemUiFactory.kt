/*
 * A single factory instance builds a new tab item on each call. Each item is one centred TextView
 * that the host fills through the ITabItemUi setters. The icon sits above the title, and the text
 * colour follows the view's selected state.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.tuya.smart.api.tab.bar.ITabItemUi

/** Makes the host's tab buttons: a title under a state icon, coloured by selection. */
class TabItemUiFactory private constructor() {
    fun createTabItemUi(context: Context): ITabItemUi = object : ITabItemUi {
        private val view = TextView(context).apply { gravity = Gravity.CENTER }

        override fun setTitle(title: String) {
            view.text = title
        }

        override fun setTitleColors(normal: Int, selected: Int) {
            // A state list takes the first entry that matches, so the selected entry must come
            // before the empty catch-all. If they were swapped, the normal colour would always be
            // used.
            view.setTextColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()), intArrayOf(selected, normal)))
        }

        override fun setIconDrawable(drawable: Drawable) {
            view.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
        }

        override fun getContentView(): View = view
    }

    companion object {
        private val instance = TabItemUiFactory()

        @JvmStatic
        fun getInstance() = instance
    }
}
