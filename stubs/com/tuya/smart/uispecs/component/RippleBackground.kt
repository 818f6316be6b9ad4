// Stand-in for the vendor UI library's ripple animation behind the alarm icon: a() starts it, b() stops it.
package com.tuya.smart.uispecs.component

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class RippleBackground(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    var isRippleAnimationRunning = false
        private set

    fun a() {
        isRippleAnimationRunning = true
    }

    fun b() {
        isRippleAnimationRunning = false
    }

    fun startRipple() = a()

    fun stopRipple() = b()
}
