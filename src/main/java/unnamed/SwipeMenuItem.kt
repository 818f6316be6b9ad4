package unnamed

import android.content.Context

/** One button of a row's swipe menu: its text, colours and size. */
class SwipeMenuItem(val context: Context) {
    var text: String = ""
        private set

    fun setBackground(background: Int) {}

    fun setText(text: String) {
        this.text = text
    }

    fun setTextColor(color: Int) {}

    fun setHeight(height: Int) {}

    fun setWidth(width: Int) {}
}
