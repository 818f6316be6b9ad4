package com.tuya.smart.homepage.view.base.bean

import com.tuya.smart.homepage.view.bean.IHomeUIItem

/** The row shown when the home has no device. */
class HomeUIEmpty : IHomeUIItem
