package com.tuya.smart.homepage.view.bean

/** One row of the home device list. */
interface IHomeUIItem
