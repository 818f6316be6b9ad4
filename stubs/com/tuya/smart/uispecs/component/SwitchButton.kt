// Stand-in for the vendor UI library's switch: a switch that can also be set without telling its listener.
package com.tuya.smart.uispecs.component

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import android.widget.Switch

class SwitchButton(context: Context, attrs: AttributeSet?) : Switch(context, attrs) {
    private var listener: CompoundButton.OnCheckedChangeListener? = null

    override fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        this.listener = listener
        super.setOnCheckedChangeListener(listener)
    }

    fun setCheckedNoEvent(checked: Boolean) {
        super.setOnCheckedChangeListener(null)
        isChecked = checked
        super.setOnCheckedChangeListener(listener)
    }
}
