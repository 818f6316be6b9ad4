/*
 * Draws a horizontal row of step icons joined by progress lines, and rebuilds every child whenever
 * the current step changes. Children alternate StepView and ProgressLine. step indexes that
 * interleaved order, so even values point at a step and odd values at the line after it.
 * setStepData must be called first. When a line's fill animation ends it calls setCurrentStep
 * again, so moving onto a line leads to the next step by itself.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.deviceconfig.R
import unnamed.DensityUtils

class StepGroup : ViewGroup {

    private var stepData: List<StepData>? = null

    var step: Int = 0
        private set

    private val inactiveColor: Int = Color.parseColor("#C6C6C6")

    private val activeColor: Int = Color.parseColor("#FF5A28")

    /**
     * 20dp in pixels, used as the icon slot width and as the overlap between neighbours.
     */
    private val stepWidth: Int get() = DensityUtils.dp2px(context, 20f)
    private val stepCount: Int get() = stepData?.size ?: 0
    /**
     * Example: measured width 1000, stepWidth 60 and 3 steps give (1000 - 180 - 120) / 2 = 350.
     * This is read only while building a line, and with a single step no line is built, so the
     * divisor is never zero here.
     */
    private val dashLineWidth: Int get() = (measuredWidth - (stepCount * stepWidth) - stepWidth * 2) / (stepCount - 1)
    private val dashLineHeight: Int get() = DensityUtils.dp2px(context, 5f)

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Children are placed left to right. Each one moves the cursor by its width minus stepWidth,
     * so neighbours overlap by one step width.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var currentLeft = 0

        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (child is StepView) {
                child.layout(
                    currentLeft,
                    0,
                    currentLeft + child.measuredWidth,
                    measuredHeight,
                )
                currentLeft += child.measuredWidth - stepWidth
            } else {
                // Lines start half a step width below the top, with their own measured height.
                child.layout(
                    currentLeft,
                    stepWidth / 2,
                    currentLeft + child.measuredWidth,
                    stepWidth / 2 + child.measuredHeight,
                )
                currentLeft += child.measuredWidth - stepWidth
            }
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Children are measured first, so onLayout can read their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setStepData(stepDatas: List<StepData>) {
        // Only the first list is kept and later lists are ignored, but every call still resets to
        // step 0.
        if (stepData == null) {
            stepData = stepDatas
        }
        // Posting puts the first build in a later main-thread message, which gives the view a
        // chance to be measured first. Until then measuredWidth is still zero.
        post {
            setCurrentStep(0)
        }

    }

    /**
     * The default moves one position forward.
     */
    fun setCurrentStep(step: Int = this.step + 1) {
        val data = stepData ?: throw IllegalStateException("must call setStepData before")

        // With 3 steps the range is 0 to 5. Step 5 is one past the last child (index 4), so every
        // step shows as done.
        if (step < 0 || step > data.size * 2 - 1) throw IllegalArgumentException("step not in 0 ~ ${(data.size * 2 - 1)}")

        this.step = step

        L.d("StepGroup", "current step ${step}")

        //重新构造
        rebuildSteps()
    }

    private fun rebuildSteps() {
        removeAllViews()
        var isStep = true

        // Entries are taken from a copy, in order, so stepData stays whole for the next rebuild.
        val copy = ArrayList(stepData!!)
        for (index in 0 until stepCountAndLine()) {
            if (isStep) {
                addView(StepView(context, copy.removeAt(0), when {
                    index == step -> StepView.STATE_LOADING
                    index < step -> StepView.STATE_DONE
                    else -> StepView.STATE_INIT
                }))
            } else {
                addView(ProgressLine(context,
                    dashLineWidth,
                    dashLineHeight,
                    index == step,
                    index < step,
                    object : () -> Unit {
                        // Runs when this line's animation ends and moves on to the next StepView.
                        override operator fun invoke() {
                            setCurrentStep()
                        }
                    }
                ))
            }

            isStep = !isStep
        }
        requestLayout()
    }

    private fun stepCountAndLine(): Int {
        return (stepCount * 2 - 1)
    }

    /**
     * The state decides the icon and the text colour. STATE_DONE keeps the layout's text colour.
     */
    private class StepView(context: Context, data: StepData, state: Int) : LinearLayout(context) {

        companion object {
            const val STATE_INIT = 1
            const val STATE_LOADING = 2
            const val STATE_DONE = 3
        }

        init {
            orientation = VERTICAL

            View.inflate(context, R.layout.config_step_group_step, this)
            findViewById<TextView>(R.id.tvStep).setText(data.descResId)

            when (state) {
                STATE_INIT -> {
                    findViewById<SimpleDraweeView>(R.id.mStepIv).setImageResource(data.originImageResId)
                    findViewById<TextView>(R.id.tvStep).setTextColor(Color.parseColor("#C1C1C1"))
                }

                STATE_LOADING -> {
                    // Plays the animated drawable through Fresco, using a res URI whose path is
                    // the resource ID.
                    findViewById<SimpleDraweeView>(R.id.mStepIv).controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.Builder()
                            .scheme("res")
                            .path(R.drawable.config_progress_loading.toString())
                            .build())
                        .setAutoPlayAnimations(true)
                        .build()
                    findViewById<TextView>(R.id.tvStep).setTextColor(Color.parseColor("#495054"))
                }

                STATE_DONE -> {
                    findViewById<SimpleDraweeView>(R.id.mStepIv).setImageResource(R.drawable.config_progress_done)
                }
            }
        }
    }

    private class ProgressLine(context: Context,
                               private val lineWidth: Int,
                               private val lineHeight: Int,
                               private val animate: Boolean,
                               private val fill: Boolean,
                               listener: ()  -> Unit
    )
        : ViewGroup(context) {

        private var animator: Animator? = null

        init {
            View.inflate(context, R.layout.config_step_group_progress, this)
            if (animate) {
                // Fills the bar from 0 to 100 over 1000 ms, then calls the listener. animate and
                // fill are never both true, because one means index equal to step and the other
                // index below step.
                animator = ObjectAnimator.ofInt(findViewById<ProgressBar>(R.id.mProgress), "progress", 0, 100).apply {
                    duration = 1000
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            listener.invoke()
                        }
                    })
                    start()
                }
            }
            if (fill) {
                findViewById<ProgressBar>(R.id.mProgress).progress = 100
            }
        }

        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            if (childCount != 0) {
                getChildAt(0).layout(0, 0, getChildAt(0).measuredWidth, getChildAt(0).measuredHeight)
            }
        }

        /**
         * Always exactly lineWidth by lineHeight, whatever the parent offers.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            measureChildren(
                MeasureSpec.makeMeasureSpec(lineWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(lineHeight, MeasureSpec.EXACTLY)
            )
            setMeasuredDimension(lineWidth, lineHeight)
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            // rebuildSteps detaches old lines. Removing listeners stops a discarded line from
            // still advancing the step when its animation ends.
            animator?.removeAllListeners()
        }
    }

    /**
     * originImageResId is the icon shown before a step is reached, and descResId is its label
     * text.
     */
    data class StepData(val originImageResId: Int, val descResId: Int)
}
