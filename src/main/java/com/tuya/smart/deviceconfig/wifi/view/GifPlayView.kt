/*
 * Shows an image from a URL with Fresco, and animations start as soon as they load. The play and
 * pause methods have empty bodies. The view always reports the full size its parent offers.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView

class GifPlayView: SimpleDraweeView, GifOrVideoPlayView.PlayableView {

    override fun play() {

    }
    override fun pause() {

    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    fun setSource(url: String) {
        controller = Fresco.newDraweeControllerBuilder()
            .setUri(Uri.parse(url))
            .setAutoPlayAnimations(true)
            .build()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec)
        // Overrides Fresco's result with the raw spec sizes, ignoring the mode, so the 4:3 box
        // from GifOrVideoPlayView is filled exactly.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
    }
}
