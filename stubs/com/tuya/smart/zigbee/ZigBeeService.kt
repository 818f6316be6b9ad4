// Stand-in for the vendor's gateway service: the security mode and online state the app last gave it.
package com.tuya.smart.zigbee

import unnamed.ArmMode
import unnamed.MicroService
import unnamed.OnlineStatus

open class ZigBeeService : MicroService() {
    private var armMode = ArmMode.EMPTY
    private var onlineStatus = OnlineStatus.ONLINE

    fun setArmMode(mode: ArmMode) {
        armMode = mode
    }

    fun getArmMode() = armMode

    fun updateSecurityMode(mode: ArmMode) = setArmMode(mode)

    fun updateOnlineStatus(status: OnlineStatus) = setOnlineStatus(status)

    fun setOnlineStatus(status: OnlineStatus) {
        onlineStatus = status
    }
}
