package com.tuya.smart.homepage.view.base.bean

import com.tuya.smart.homepage.view.bean.IHomeUIItem

/** The row that closes a room's group. */
class HomeUILastTip : IHomeUIItem
