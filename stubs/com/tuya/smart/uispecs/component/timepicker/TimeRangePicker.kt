// Stand-in for the vendor UI library's time window picker: a start and an end time, "HH:mm".
package com.tuya.smart.uispecs.component.timepicker

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TimePicker

class TimeRangePicker(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val start = TimePicker(context)
    private val end = TimePicker(context)
    private var listener: OnTimePickerChangeListener? = null

    init {
        orientation = VERTICAL
        addView(start)
        addView(end)
        val changed = TimePicker.OnTimeChangedListener { _, _, _ -> listener?.a(text(start), text(end)) }
        start.setOnTimeChangedListener(changed)
        end.setOnTimeChangedListener(changed)
    }

    private fun text(picker: TimePicker) = String.format("%02d:%02d", picker.hour, picker.minute)

    /** Shows the window [startTime] to [endTime], in 12- or 24-hour form. */
    fun a(is12Hour: Boolean, startTime: String, endTime: String) {
        for ((picker, time) in listOf(start to startTime, end to endTime)) {
            picker.setIs24HourView(!is12Hour)
            picker.hour = time.substringBefore(':').toInt()
            picker.minute = time.substringAfter(':').toInt()
        }
    }

    fun setOnTimePickerChangeListener(listener: OnTimePickerChangeListener) {
        this.listener = listener
    }
}
