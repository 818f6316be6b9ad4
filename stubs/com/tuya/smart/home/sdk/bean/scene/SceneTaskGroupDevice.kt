// Stand-in for the home SDK's devices that scene actions can command.
package com.tuya.smart.home.sdk.bean.scene

import com.tuya.smart.sdk.bean.DeviceBean

class SceneTaskGroupDevice {
    var devices: List<DeviceBean> = ArrayList()
}
