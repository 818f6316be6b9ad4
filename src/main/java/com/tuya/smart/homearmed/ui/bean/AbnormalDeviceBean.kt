/*
 * Holds display fields for one device; equality and hashing use deviceId alone, so sets and maps
 * keep one entry per device.
 */
package com.tuya.smart.homearmed.ui.bean

class AbnormalDeviceBean(val deviceId: String,val iconUrl:String,val deviceName:String,val roomName:String){
    override fun equals(other: Any?): Boolean {
        return (other as AbnormalDeviceBean).deviceId == deviceId
    }

    override fun hashCode(): Int {
        return deviceId.hashCode()
    }
}
