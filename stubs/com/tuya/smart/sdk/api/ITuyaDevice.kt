// Stand-in for the vendor SDK's device handle: a command (publishDps) changes the device's dps
// in the cloud stand-in and is reported to the device's listener; a lock's new state (dp 1) is posted
// as a KEY_LOCKS refresh event "devId/value"; a sensor that reports an alarm value trips the home's alarm.
package com.tuya.smart.sdk.api

import cloud.Cloud
import com.alibaba.fastjson.JSON
import com.tuya.security.base.bean.RefreshEventBean
import com.tuya.smart.sdk.TuyaSdk

class ITuyaDevice(private val devId: String) {
    /** Takes the device out of its home. */
    fun removeDevice(callback: IResultCallback) {
        Cloud.state.homes.forEach { home -> home.deviceList.removeAll { it.devId == devId } }
        Cloud.post { callback.onSuccess() }
    }

    fun registerDevListener(listener: IDevListener) {
        Cloud.state.devListeners[devId] = listener
    }

    fun unRegisterDevListener() {
        Cloud.state.devListeners.remove(devId)
    }

    fun publishDps(dps: String, callback: IResultCallback) {
        val device = Cloud.device(devId)
        if (device == null) {
            Cloud.post { callback.onError("DEVICE_NOT_FOUND", "device $devId not found") }
            return
        }
        val values = JSON.parseObject(dps)
        Cloud.report(device, values)
        if (device.category == "ms") values["1"]?.let { TuyaSdk.getEventBus().post(RefreshEventBean("KEY_LOCKS", "$devId/$it")) }
        Cloud.post { callback.onSuccess() }
        if (values.values.any { it == true || it == "pir" || it == "alarm" }) Cloud.trip(device)
    }
}
