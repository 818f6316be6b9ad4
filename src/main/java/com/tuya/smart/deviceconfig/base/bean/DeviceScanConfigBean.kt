package com.tuya.smart.deviceconfig.base.bean

/** A device found while searching: its name, icon and kind. */
class DeviceScanConfigBean {
    /**
     * Name and icon stay null until set; deviceType starts at zero.
     */
    var deviceConfigName: String? = null
    var deviceConfigIcon: String? = null
    var deviceType: Int = 0
}
