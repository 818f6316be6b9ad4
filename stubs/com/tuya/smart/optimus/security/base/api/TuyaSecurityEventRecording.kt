// Stand-in for the security SDK's event recording instance: the home's sensors and the cameras
// each one starts recording, and which cameras have cloud storage; kept by the cloud stand-in.
package com.tuya.smart.optimus.security.base.api

import cloud.Cloud
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.security.base.api.bean.event.record.CameraStatusBean
import com.tuya.smart.optimus.security.base.api.bean.event.record.SensorBean
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityEventRecording

class TuyaSecurityEventRecording(private val homeId: Long) : ITuyaSecurityEventRecording {
    private val home get() = Cloud.homeState(homeId)

    private fun sensor(deviceId: String) = home.sensorLinks.getOrPut(deviceId) { SensorBean() }

    override fun getLinkedCameras(deviceId: String, cb: ITuyaResultCallback<SensorBean>) {
        val sensor = sensor(deviceId)
        Cloud.post { cb.onSuccess(sensor) }
    }

    /** The cameras that record when the sensor trips; the first link gives the sensor its rule. */
    override fun linkCamera(deviceId: String, cameras: ArrayList<CameraStatusBean>, cb: ITuyaResultCallback<String>) {
        val sensor = sensor(deviceId)
        if (sensor.ruleId.isEmpty()) sensor.ruleId = "rule-$deviceId"
        sensor.actionInfos = ArrayList(cameras)
        Cloud.post { cb.onSuccess(sensor.ruleId) }
    }

    /** The home's sensors (door, motion, smoke), each with its cameras. */
    override fun getSensorList(cb: ITuyaResultCallback<Map<String, SensorBean>>) {
        val sensors = Cloud.home(homeId)?.deviceList.orEmpty().filter { it.category in SENSORS }.associate { it.devId to sensor(it.devId) }
        Cloud.post { cb.onSuccess(sensors) }
    }

    /** Of the cameras asked for, those bound to a cloud storage plan (kind 1). */
    override fun getStorageBindCameraList(pageIds: List<String>, cb: ITuyaResultCallback<ArrayList<String>>) {
        val storage = home.cloudPlans["1"].orEmpty()
        val bound = pageIds.filterTo(ArrayList()) { id -> home.cloudBindings[Cloud.device(id)?.uuid].orEmpty().any { it in storage } }
        Cloud.post { cb.onSuccess(bound) }
    }

    override fun saveStorageBindCameraListSorting(longSetting: String, cb: ITuyaResultCallback<Boolean>) = Cloud.post { cb.onSuccess(true) }

    override fun onDestory() {
    }

    companion object {
        private val SENSORS = setOf("mcs", "pir", "ywbj")
    }
}
