/*
 * Builds a horizontally centered row of numbered step badges and highlights one. setCount rebuilds
 * every child and then selects the first; setSelected moves the selected colors from the old badge
 * to the new one, and selectedIndex is the state that links the two calls.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.annotation.SuppressLint
import android.content.Context
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.tuya.smart.deviceconfig.R

import unnamed.DensityUtils
import unnamed.ViewUtils

@SuppressLint("RtlHardcoded")
internal class StepIndicator : LinearLayout {

    /**
     * Child position of the highlighted badge, or -1 before any selection; setSelected uses it to
     * give the old badge back its unselected look.
     */
    private var selectedIndex = -1

    @JvmOverloads
    constructor(
        context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    ) : super(context, attrs, defStyleAttr) {
        gravity = Gravity.CENTER_HORIZONTAL
    }

    /**
     * Clears the existing badges first, so a second call replaces the row rather than adding to
     * it. A count of 0 or less leaves the row empty, and the following setSelected(0) finds no
     * child.
     */
    fun setCount(count: Int) {
        removeAllViews()
        var index = 1
        while (index <= count) {
            val tv = AppCompatTextView(context)
            ViewUtils.setTextColorRes(tv, colorUnselectedText)
            tv.setBackgroundResource(drawableUnselected)
            tv.textSize = 11f
            tv.gravity = Gravity.CENTER
            tv.text = "$index"
            tv.setFirstBaselineToTopHeight(0)
            tv.includeFontPadding = false
            val lp = LayoutParams(DensityUtils.dp2px(context, 14f), DensityUtils.dp2px(context, 14f))
            // Only badges after the first get a left margin, so the spacing falls between badges
            // and not before the first one.
            if (index != 1) {
                lp.leftMargin = DensityUtils.dp2px(context, 10f)
            }
            addView(tv, lp)
            if (index == count) {
                break
            }
            index++
        }
        setSelected(0)
    }

    /**
     * getChildAt returns null for an index outside the children, so an out-of-range index
     * highlights nothing but is still stored in selectedIndex.
     */
    fun setSelected(index: Int) {
        if (selectedIndex != -1) {
            (getChildAt(selectedIndex) as? TextView)?.apply {
                ViewUtils.setTextColorRes(this, colorUnselectedText)
                setBackgroundResource(drawableUnselected)
            }
        }
        (getChildAt(index) as? TextView)?.apply {
            ViewUtils.setTextColorRes(this, colorSelectedText)
            setBackgroundResource(drawableSelected)
        }
        selectedIndex = index
    }

    companion object {
        @ColorRes
        private val colorSelectedText = R.color.white
        @ColorRes
        private val colorUnselectedText = R.color.config_495054
        @DrawableRes
        private val drawableSelected = R.drawable.config_shape_number_selected
        @DrawableRes
        private val drawableUnselected = R.drawable.config_shape_number
    }
}
