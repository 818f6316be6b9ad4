package unnamed

import android.content.Context

/** One button of a row's swipe menu: its text, colours and size. */
class SwipeMenuItem(val context: Context) {
    /**
     * Empty until setText is called, and only this class can change it.
     */
    var text: String = ""
        private set

    fun setBackground(background: Int) = this

    fun setBackgroundColor(color: Int) = this

    /**
     * Returns this item, so setters can be chained.
     */
    fun setText(text: String) = apply { this.text = text }

    fun setTextColor(color: Int) = this

    fun setHeight(height: Int) = this

    fun setWidth(width: Int) = this
}
