// Stand-in for the vendor UI library's animated check box: a plain check box.
package com.tuya.smart.uispecs.component

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox

class CheckBoxWithAnim(context: Context, attrs: AttributeSet?) : CheckBox(context, attrs) {
    fun setChecked(checked: Boolean, animate: Boolean) {
        isChecked = checked
    }
}
