/*
 * Builds the camera selection list for a sensor in a home and saves the chosen cameras back.
 * loadSensorCameras fetches the sensor, then takes the home's cached devices and keeps only the
 * cameras. It groups them by room in display order and marks those already linked to the sensor.
 * The result is published to cameraList as a flat list of header, camera and footer rows.
 * loadCameraInfos and saveSensorCameras are separate SensorCameraManager calls whose outcomes go
 * to selectedCameraIds, saveSuccess or the error LiveData. All publishing uses setValue, which is
 * only allowed on the main thread, so the callbacks must be delivered there.
 */
package com.tuya.smrat.protection.viewModel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.RoomBean
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.security.base.api.bean.event.record.CameraStatusBean
import com.tuya.smart.optimus.security.base.api.bean.event.record.SensorBean
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smrat.protection.bean.RecordingCameraBean

import java.util.TreeMap

import unnamed.DeviceGrouper
import unnamed.SensorCameraManager

class RecordingCameraListViewModel : ViewModel() {
    val cameraList = MutableLiveData<List<RecordingCameraBean?>?>()
    val saveSuccess = MutableLiveData<Boolean>()
    val selectedCameraIds = MutableLiveData<ArrayList<String>?>()
    private val errorMessage = MutableLiveData<String?>()
    fun getErrorMessage(): MutableLiveData<String?> {
        return errorMessage
    }

    /**
     * Keeps only devices whose product category is "sp". A home with none, or with no cached home
     * bean, yields an empty list and skips grouping.
     */
    private fun loadHomeDevicesForSensor(
        homeId: Long,
        sensorBean: SensorBean?
    ) {
        var devices: List<DeviceBean>? =
            TuyaHomeSdk.getDataInstance().getHomeBean(homeId)?.getDeviceList()
        if (devices != null) {
            val cameraDevices = ArrayList<DeviceBean>()
            for (deviceBean in devices) {
                if (deviceBean.getProductBean().getCategory() == "sp") {
                    cameraDevices.add(deviceBean)
                }
            }
            devices = cameraDevices
        }
        if (devices == null || devices.isEmpty()) {
            cameraList.setValue(ArrayList<RecordingCameraBean>())
            return
        }
        buildCameraList(devices, sensorBean)
    }

    fun loadCameraInfos(
        homeId: Long,
        cameraIds: List<String>
    ) {
        // On success the returned ids replace selectedCameraIds; on failure only the message is
        // published and the previous selection stays.
        SensorCameraManager.getInstance(homeId).queryCameraIds(
            cameraIds,
            object : ITuyaResultCallback<ArrayList<String>?> {
                override fun onSuccess(entityIds: ArrayList<String>?) {
                    selectedCameraIds.setValue(entityIds)
                }

                override fun onError(
                    errorCode: String?,
                    errorMessage: String?
                ) {
                    this@RecordingCameraListViewModel.errorMessage.setValue(errorMessage)
                }
            })
    }

    fun loadSensorCameras(homeId: Long, sensorId: String) {
        SensorCameraManager.getInstance(homeId).getSensor(
            sensorId,
            object : ITuyaResultCallback<SensorBean?> {
                override fun onSuccess(bean: SensorBean?) {
                    loadHomeDevicesForSensor(homeId, bean)
                }

                override fun onError(
                    errorCode: String?,
                    errorMessage: String?
                ) {
                    // A failed sensor lookup still builds the list with no sensor, so every camera
                    // shows as unselected, and then the error is reported.
                    loadHomeDevicesForSensor(homeId, null)
                    this@RecordingCameraListViewModel.errorMessage.setValue(errorMessage)
                }
            })
    }

    private fun buildCameraList(
        devices: List<DeviceBean>?,
        sensorBean: SensorBean?
    ) {
        val camerasByRoom: MutableMap<RoomBean, MutableList<DeviceBean>>
        // Rooms that share a display order compare as equal, so the TreeMap keeps them under one
        // key and merges their cameras into one section.
        camerasByRoom = TreeMap(RoomOrderComparator.ROOM_ORDER)
        // Devices without a room are grouped last
        val defaultRoom = RoomBean()
        // With Int.MAX_VALUE the comparator places this room after every real room, unless a real
        // room also has that order, in which case the two merge.
        defaultRoom.setRoomId(Long.MAX_VALUE)
        defaultRoom.setDisplayOrder(Int.MAX_VALUE)
        if (devices != null) {
            for (device in devices) {
                val roomBean: RoomBean? = TuyaHomeSdk.getDataInstance()
                    .getDeviceRoomBean(device.devId)
                if (roomBean != null) {
                    DeviceGrouper.addToGroup(camerasByRoom, roomBean, device)
                } else {
                    DeviceGrouper.addToGroup(camerasByRoom, defaultRoom, device)
                }
            }
        }
        val result = ArrayList<RecordingCameraBean>()
        // Each room becomes a header row carrying its roomId, one row per camera and a footer row.
        // For example, two rooms with one and two cameras give 3 + 4 = 7 rows.
        for (entry in camerasByRoom.entries) {
            val header = RecordingCameraBean(RecordingCameraBean.topType)
            header.roomId = entry.key.getRoomId()
            result.add(header)
            val roomDevices: MutableList<DeviceBean> = entry.value
            // A room with a single camera skips sorting, since its order cannot change.
            if (roomDevices.size > 1) {
                val comparator = DeviceOrderComparator()
                roomDevices.sortWith(comparator)
            }
            for (device in entry.value) {
                val item = RecordingCameraBean(RecordingCameraBean.middleType)
                item.deviceId = device.devId
                item.deviceName = device.name
                item.deviceUrl = device.iconUrl
                item.displayOrder = device.getDisplayOrder()
                var selectedAction: CameraStatusBean? = null
                // The sensor's action entries are matched to cameras by comparing entityId with
                // devId; the first match decides both selection and type.
                if (sensorBean != null && sensorBean.getActionInfos() != null) {
                    for (action in sensorBean.getActionInfos()) {
                        if (action.getEntityId() == item.deviceId) {
                            selectedAction = action
                            break
                        }
                    }
                }
                item.isSelect = selectedAction != null
                // Cameras not linked to the sensor default to type 1.
                item.cameraType = if (selectedAction != null) selectedAction.getType() else 1
                result.add(item)
            }
            val footer = RecordingCameraBean(RecordingCameraBean.bottomType)
            result.add(footer)
        }
        cameraList.setValue(result)
    }

    /**
     * saveSuccess is set only on success; a failure reports the message and leaves saveSuccess
     * unchanged.
     */
    fun saveSensorCameras(
        homeId: Long,
        sensorId: String,
        cameraInfoBeans: ArrayList<CameraStatusBean>,
        productId: String,
        ruleId: String
    ) {
        SensorCameraManager.getInstance(homeId).updateSensorCameras(
            sensorId,
            cameraInfoBeans,
            object : ITuyaResultCallback<String?> {
                override fun onSuccess(result: String?) {
                    saveSuccess.setValue(true)
                }

                override fun onError(
                    errorCode: String?,
                    errorMessage: String?
                ) {
                    this@RecordingCameraListViewModel.errorMessage.setValue(errorMessage)
                }
            })
    }

    private class RoomOrderComparator : Comparator<RoomBean> {
        override fun compare(r1: RoomBean, r2: RoomBean): Int {
            if (r1.displayOrder > r2.displayOrder) return 1
            // Orders rooms by ascending displayOrder: orders 2 and 5 give -1, so the room with
            // order 2 comes first.
            return if (r1.displayOrder == r2.displayOrder) 0 else -1
        }

        companion object {
            val ROOM_ORDER: RoomOrderComparator =
                RoomOrderComparator()
        }
    }

    // A display order of -1 falls back to the device's order in the home
    private class DeviceOrderComparator : Comparator<DeviceBean> {
        /**
         * Compares the chosen orders in ascending order. For example, order -1 with home order 5
         * against order 3 compares 5 with 3, so the second device sorts first.
         */
        override fun compare(d1: DeviceBean, d2: DeviceBean): Int {
            val displayOrder1: Int =
                if (d1.displayOrder == -1) d1.homeDisplayOrder else d1.displayOrder
            val displayOrder2: Int =
                if (d2.displayOrder == -1) d2.homeDisplayOrder else d2.displayOrder
            return compareValues(displayOrder1, displayOrder2)
        }
    }
}
