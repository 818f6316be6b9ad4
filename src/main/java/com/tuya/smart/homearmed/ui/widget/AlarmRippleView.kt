/*
 * Draws concentric circles that grow and fade from the view's centre. start() runs a
 * self-reposting ticker that adds a Ripple every speed ms. onDraw paints each Ripple with a radius
 * and alpha computed from its age, drops those older than duration, and keeps redrawing every 10
 * ms while any remain. stop() ends the ticker and empties the list.
 */
package com.tuya.smart.homearmed.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

open class AlarmRippleView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) :
    View(context, attrs) {
    private var initialRadius = 150f
    private var maxRadius = 0f
    private var duration: Long = 1500
    private var maxRadiusSet = false
    private val ripples = ArrayList<Ripple>()
    private val paint: Paint
    private var interpolator: Interpolator = LinearInterpolator()

    private var speed = 250
    private var maxRadiusRate = 0.85f

    private var lastSpawnTime: Long = 0
    private var running = false

    // Spawns a ripple and reschedules itself every `speed` ms while running
    private val ticker: Runnable = object : Runnable {
        override fun run() {
            // Once stop() clears running, a run already in progress ends without reposting.
            if (running) {
                spawnRipple()
                postDelayed(this, speed.toLong())
            }
        }
    }

    init {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (!maxRadiusSet) {
            // Only used when setMaxRadius was not called; for example 400x600 with rate 0.85 gives
            // 400 * 0.85 / 2 = 170. A later setMaxRadiusRate takes effect only on the next size
            // change.
            maxRadius = Math.min(w, h) * maxRadiusRate / 2.0f
        }
    }

    fun setMaxRadiusRate(maxRadiusRate: Float) {
        this.maxRadiusRate = maxRadiusRate
    }

    fun setColor(color: Int) {
        // The colour's own alpha has no effect, because onDraw overwrites paint.alpha for every
        // ripple.
        paint.color = color
    }

    fun start() {
        if (!running) {
            running = true
            ticker.run()
        }
    }

    fun stop() {
        running = false
        // A ticker already posted is removed, so a quick start() runs one chain.
        removeCallbacks(ticker)
        ripples.clear()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val it = ripples.iterator()
        while (it.hasNext()) {
            val ripple = it.next()
            val radius = ripple.radius
            // Drawn ripples are younger than duration, so their normalized time stays below 1;
            // older ones are removed through the iterator.
            if (System.currentTimeMillis() - ripple.startTime < duration) {
                paint.alpha = ripple.alpha
                canvas.drawCircle(width / 2f, height / 2f, radius, paint)
            } else {
                it.remove()
            }
        }
        if (ripples.size > 0) {
            // Redraws every 10 ms while ripples exist; once the list empties the loop stops until
            // spawnRipple invalidates again.
            postInvalidateDelayed(10)
        }
    }

    fun setInitialRadius(radius: Float) {
        initialRadius = radius
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun setMaxRadius(maxRadius: Float) {
        this.maxRadius = maxRadius
        maxRadiusSet = true
    }

    fun setSpeed(speed: Int) {
        this.speed = speed
    }

    private fun spawnRipple() {
        val now = System.currentTimeMillis()
        // A spawn within speed ms of the previous one is skipped, even if the ticker fires early
        // or start() is called again.
        if (now - lastSpawnTime < speed) {
            return
        }
        val ripple = Ripple()
        ripples.add(ripple)
        invalidate()
        lastSpawnTime = now
    }

    fun setInterpolator(interpolator: Interpolator) {
        this.interpolator = interpolator
    }

    fun setStyle(style: Paint.Style?) {
        paint.style = style
    }

    private inner class Ripple {
        val startTime: Long

        val radius: Float
            get() {
                // The value is computed from the clock on each read, not stored: at 750 of 1500 ms
                // with a linear interpolator, 150 + 0.5 * (170 - 150) = 160.
                val normalizedTime =
                    (System.currentTimeMillis() - startTime).toFloat() / duration.toFloat()
                return initialRadius + interpolator.getInterpolation(normalizedTime) * (maxRadius - initialRadius)
            }

        // Fades out as the ripple grows, capped at half opacity
        val alpha: Int
            get() {
                val normalizedTime =
                    (radius - initialRadius) / (maxRadius - initialRadius)
                // Continuing the example: (160 - 150) / 20 = 0.5, so 255 - 127.5 = 127.5 truncates
                // to 127, and integer halving gives 63; a fresh ripple gets 127.
                return (255f - interpolator.getInterpolation(normalizedTime) * 255f).toInt() / 2
            }

        init {
            startTime = System.currentTimeMillis()
        }
    }
}
