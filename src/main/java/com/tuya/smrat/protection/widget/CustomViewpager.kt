package com.tuya.smrat.protection.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet

/** The plan pager of the AI screen. */
class CustomViewpager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
