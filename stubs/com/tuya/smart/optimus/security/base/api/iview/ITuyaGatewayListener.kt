// Stand-in for the security SDK's gateway listener: a device of the home going on or offline.
package com.tuya.smart.optimus.security.base.api.iview

interface ITuyaGatewayListener {
    fun onDeviceOnline(devId: String, online: Boolean)
}
