// Stand-in for the vendor UI library's pager: a plain pager.
package com.tuya.smart.uispecs.component

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet

class ScrollViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
