/*
 * Device display record whose equals and hashCode use deviceId only, so beans sharing an id match
 * in sets.
 */
package com.tuya.smrat.protection.bean

class ProtectionDeviceBean(val deviceId: String,val iconUrl: String,val deviceName: String,val roomName: String){

    override fun equals(other: Any?): Boolean {
        if (other !is ProtectionDeviceBean) return false
        return deviceId == other.deviceId
    }

    override fun hashCode(): Int {
        return deviceId.hashCode()
    }

}
