package com.tuya.smrat.protection.bean

// Equality and hash depend on the device id only
data class ErrorDeviceBean(val devId: String,val message: String) {

    /**
     * Two beans with the same device id but different messages compare equal, so sets keep one
     * entry per device.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ErrorDeviceBean
        return devId == other.devId
    }

    override fun hashCode(): Int {
        return devId.hashCode()
    }
}
