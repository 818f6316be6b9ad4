// Stand-in for the host's device service: told of each device added, which the host shows (outside the app).
package com.tuya.smart.commonbiz.api
import unnamed.MicroService


open class AbsDeviceService : MicroService() {
    fun onDeviceAdd(deviceId: String) {}
}
