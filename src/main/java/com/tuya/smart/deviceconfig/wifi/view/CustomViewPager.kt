package com.tuya.smart.deviceconfig.wifi.view

import com.tuya.smart.scene.base.widget.CustomScrollViewPager

/** The base of VerticalViewPager: the scroll-lockable pager of the scene screens. */
typealias CustomViewPager = CustomScrollViewPager
