package com.tuya.smart.homepage.view.base.bean

import com.tuya.smart.homepage.view.bean.IHomeUIItem

/** A room's header row. */
class HomeUIRoomName(val name: String) : IHomeUIItem
