/*
 * Shows a fixed top image over a middle image that spins without end, as a busy indicator. Every
 * constructor inflates config_progress_image into this frame, so ivTop and ivMiddle exist before
 * setImageAndStart is called. That method sets the top image's background and starts the shared
 * rotation on the middle image.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import com.tuya.smart.deviceconfig.R

class ProgressImage: FrameLayout {

    /**
     * One full turn about the view's own centre every 2000 ms, at constant speed, repeating
     * forever. This single instance is reused on each call.
     */
    private val rotateAnimation: RotateAnimation = RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F).apply {
        duration = 2000
        repeatCount = Animation.INFINITE
        interpolator = LinearInterpolator()
    }

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.config_progress_image, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.config_progress_image, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.config_progress_image, this)
    }

    fun setImageAndStart(resId: Int) {
        findViewById<ImageView>(R.id.ivTop).setBackgroundResource(resId)
        // Drops any running animation on the middle image before the rotation is started again.
        findViewById<ImageView>(R.id.ivMiddle).clearAnimation()
        findViewById<ImageView>(R.id.ivMiddle).startAnimation(rotateAnimation)
    }
}
