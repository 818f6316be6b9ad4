// Stand-in for the host's tab button contract.
package com.tuya.smart.api.tab.bar

import android.graphics.drawable.Drawable
import android.view.View

interface ITabItemUi {
    fun setTitle(title: String)

    fun setTitleColors(normal: Int, selected: Int)

    fun setIconDrawable(drawable: Drawable)

    fun getContentView(): View
}
