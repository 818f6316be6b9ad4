package com.tuya

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import org.robolectric.Shadows.shadowOf

/** Runs what the main looper has due now. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** A list's rows, once it is laid out on a tall screen. */
fun rows(list: RecyclerView): List<View> {
    list.measure(0, 0)
    list.layout(0, 0, 1080, 10000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}
