/*
 * Shows either an animated image or a video inside a box whose height is kept at three quarters of
 * its width. setMedia clears the box and adds one child, picked by whether the video URL is empty.
 * play and pause pass through to every child by way of PlayableView.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class GifOrVideoPlayView : LinearLayout {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setMedia(url: String, videoUrl: String) {
        removeAllViews()
        if (TextUtils.isEmpty(videoUrl)) {
            val gifPlayView = GifPlayView(context)
            gifPlayView.setSource(url)
            addView(gifPlayView)
        } else {
            val videoPlayView = VideoPlayView(context)
            videoPlayView.setSource(videoUrl)
            addView(videoPlayView)
        }
    }

    fun play() {
        forEachChild { it.play() }
    }

    fun pause() {
        forEachChild { it.pause() }
    }

    private fun forEachChild(action: (PlayableView) -> Unit) {
        for (i in 0 until childCount) {
            // Every child must implement PlayableView, or this cast throws ClassCastException.
            action(getChildAt(i) as PlayableView)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = View.MeasureSpec.getSize(widthMeasureSpec)
        // For example, width 400 gives height 300. The original measure modes are kept.
        val targetHeight = (size * 3) / 4

        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.getMode(widthMeasureSpec)),
            View.MeasureSpec.makeMeasureSpec(targetHeight, View.MeasureSpec.getMode(heightMeasureSpec))
        )
    }


    interface PlayableView {

        fun play()
        fun pause()

    }
}
