// Stand-in for the security SDK's device entry of a mode: whether the mode arms it.
package com.tuya.smart.optimus.security.base.api.bean.mode

class ModeSettingDeviceBean {
    var deviceId: String = ""
    var isSub: Boolean = false
    var isSelected: Boolean = false
    var isFixed: Boolean = false
}
