// Stand-in for the vendor UI library's time window listener: the window's start and end, "HH:mm".
package com.tuya.smart.uispecs.component.timepicker

interface OnTimePickerChangeListener {
    fun a(start: String, end: String)
}
