// Stand-in for the vendor SDK's device handle: a command (publishDps) changes the device's dps
// in the cloud stand-in; a sensor that reports an alarm value trips the home's alarm.
package com.tuya.smart.sdk.api

import cloud.Cloud
import com.alibaba.fastjson.JSON

class ITuyaDevice(private val devId: String) {
    /** Takes the device out of its home. */
    fun removeDevice(callback: IResultCallback) {
        Cloud.state.homes.forEach { home -> home.deviceList.removeAll { it.devId == devId } }
        Cloud.post { callback.onSuccess() }
    }

    /** Device listeners are not kept: the stand-in reports dps changes to no one. */
    fun unRegisterDevListener() {
    }

    fun publishDps(dps: String, callback: IResultCallback) {
        val device = Cloud.device(devId)
        if (device == null) {
            Cloud.post { callback.onError("DEVICE_NOT_FOUND", "device $devId not found") }
            return
        }
        val values = JSON.parseObject(dps)
        device.dps.putAll(values)
        Cloud.post { callback.onSuccess() }
        if (values.values.any { it == true || it == "pir" || it == "alarm" }) Cloud.trip(device)
    }
}
