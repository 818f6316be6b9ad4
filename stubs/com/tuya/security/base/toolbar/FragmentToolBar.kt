// Stand-in for the vendor UI library's tab toolbar: an avatar on the left, the room name in the
// centre, and two icons on the right (the second one hidden until an image is set), each icon with
// its word on it.
package com.tuya.security.base.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tuya.smrat.protection.R

class FragmentToolBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val left = icon(R.id.toolbar_left, R.drawable.toolbar_avatar, R.string.label_menu, R.style.ImageLabel)
    private val room = TextView(context).apply {
        id = R.id.toolbar_room
        gravity = Gravity.CENTER
        textSize = 18f
        this@FragmentToolBar.addView(this, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }
    private val rightSecond = icon(R.id.toolbar_right_second, 0, R.string.hs_sos_title, R.style.ImageLabel)
        .apply { (parent as View).visibility = View.GONE }
    private val right = icon(R.id.toolbar_right, R.drawable.toolbar_settings, R.string.label_settings, R.style.ImageLabel_OnDark)

    init {
        gravity = Gravity.CENTER_VERTICAL
    }

    private fun icon(id: Int, image: Int, word: Int, style: Int) = ImageView(context).apply {
        this.id = id
        if (image != 0) setImageResource(image)
        val box = FrameLayout(context)
        box.addView(this, FrameLayout.LayoutParams(dp(40), dp(40)))
        box.addView(TextView(context, null, 0, style).apply { setText(word) },
            FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        this@FragmentToolBar.addView(box, LayoutParams(dp(40), dp(40)))
    }

    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    /** With no network the avatar stays the placeholder, whatever the url. */
    fun setLeftAvater(url: String?) {
        left.setImageResource(R.drawable.toolbar_avatar)
    }

    fun setCenterRoomName(name: String?) {
        room.text = name
    }

    fun setCenterTitle(title: Int) {
        room.setText(title)
    }

    fun setRightSecondImageRes(image: Int) {
        rightSecond.setImageResource(image)
        (rightSecond.parent as View).visibility = View.VISIBLE
    }

    fun hiddenRightSecondImage(hidden: Boolean) {
        (rightSecond.parent as View).visibility = if (hidden) View.GONE else View.VISIBLE
    }

    fun setLeftOnClickListener(listener: OnClickListener) = left.setOnClickListener(listener)

    fun setRoomOnClickListener(listener: OnClickListener) = room.setOnClickListener(listener)

    fun setRightOnClickListener(listener: OnClickListener) = right.setOnClickListener(listener)

    fun setRightSecondOnClickListener(listener: OnClickListener) = rightSecond.setOnClickListener(listener)
}
