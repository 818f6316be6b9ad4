/*
 * Turns a home's sensor map into a flat list of rows, grouped by room, for the recordingEvents
 * LiveData. loadSensors asks SensorCameraManager for the home's sensors, keyed by device id. On
 * success, buildRecordingEvents skips some devices and files the rest into a sorted TreeMap
 * through DeviceGrouper, under their room or a catch-all room. It then sorts each room's devices
 * and emits a tip row, followed by a header, device rows and a footer for each room. A failure
 * only posts the message text to errorMessage.
 */
package com.tuya.smrat.protection.viewModel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.RoomBean
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.security.base.api.bean.event.record.SensorBean
import com.tuya.smrat.protection.bean.RecordingEventBean
import com.tuya.smrat.protection.bean.SensorDeviceBean
import unnamed.DeviceGrouper
import unnamed.SensorCameraManager
import java.util.TreeMap

class RecordingEventViewModel : ViewModel() {
    /**
     * Set once per successful load; an empty list means no sensor was left after filtering.
     */
    val recordingEvents = MutableLiveData<ArrayList<RecordingEventBean>>()
    val errorMessage = MutableLiveData<String>()

    fun loadSensors(homeId: Long) {
        SensorCameraManager.forHome(homeId).requestSensors(object : ITuyaResultCallback<Map<String, SensorBean>> {
            override fun onSuccess(sensorBeanHashMap: Map<String, SensorBean>?) {
                buildRecordingEvents(sensorBeanHashMap as HashMap<String, SensorBean>)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                // The labelled this is needed because the callback parameter has the same name as
                // the property; errorCode is dropped.
                this@RecordingEventViewModel.errorMessage.value = errorMessage
            }
        })
    }

    private fun buildRecordingEvents(sensorBeanHashMap: HashMap<String, SensorBean>) {
        // Rooms are ordered by displayOrder, and two rooms with the same displayOrder by room id,
        // so each room keeps its own key.
        val map = TreeMap<RoomBean, MutableList<SensorDeviceBean>>(
            Comparator<RoomBean> { o1, o2 ->
                if (o1.displayOrder > o2.displayOrder) {
                    // Example: rooms (displayOrder 2, id 5) and (displayOrder 2, id 3) tie on
                    // order and fall back to id, so id 3 comes first; a room with displayOrder 1
                    // precedes both.
                    1
                } else if (o1.displayOrder == o2.displayOrder) o1.roomId.compareTo(o2.roomId) else -1
            }
        )
        // devices without a room are grouped under this room, which sorts last
        val roomBean = RoomBean()
        // The maximum id and displayOrder place this room after every room whose displayOrder is
        // lower.
        roomBean.roomId = Long.MAX_VALUE
        roomBean.displayOrder = Int.MAX_VALUE
        for (entry in sensorBeanHashMap.entries) {
            // A null deviceBean does not skip the entry; the row is still built, with its device
            // fields left unset.
            val deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entry.key)
            // devices with capability 4097 are left out
            if (deviceBean != null && deviceBean.productBean != null && deviceBean.productBean.capability == 4097) {
                continue
            }
            // Without a room, the device goes to the fallback room above.
            val room = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(entry.key)
            // The rule id becomes "" when it is null or empty, and the link flag is true only when
            // the sensor has at least one action info.
            DeviceGrouper.addToGroup(
                map, room ?: roomBean,
                SensorDeviceBean(
                    if (entry.value?.getRuleId().isNullOrEmpty()) ""
                    else entry.value.getRuleId(),
                    deviceBean,
                    entry.value?.getActionInfos()?.isNotEmpty() == true
                )
            )
        }
        // With no groups there is no tip row either; observers get an empty list.
        if (map.keys.isEmpty()) {
            recordingEvents.value = ArrayList()
            return
        }
        val beans = ArrayList<RecordingEventBean>()
        for (entry in map.entries) {
            // A header row carries only the room id.
            var title = RecordingEventBean(RecordingEventBean.topType)
            title.roomId = entry.key.roomId
            beans.add(title)
            val deviceBeans = entry.value
            // Lists with a single device are left unsorted.
            if (deviceBeans.size > 1) {
                // device display order, or the home display order when it is -1
                deviceBeans.sortWith(compareBy<SensorDeviceBean> { sensorDevice ->
                    sensorDevice.deviceBean?.let { device ->
                        if (device.displayOrder == -1) {
                            // Example: a device with displayOrder 3 and one with displayOrder -1
                            // and homeDisplayOrder 1 have keys 3 and 1, so the second comes first;
                            // rows without a device bean get key -1.
                            device.homeDisplayOrder
                        } else {
                            device.displayOrder
                        }
                    } ?: -1
                })
            }
            for (deviceBean in deviceBeans) {
                val bean = RecordingEventBean(RecordingEventBean.middleType)
                val devBean = deviceBean.deviceBean
                // Without a device bean, the row keeps its default device fields but still gets
                // the rule id and link flag.
                if (devBean != null) {
                    bean.deviceId = devBean.devId
                    bean.deviceName = devBean.name
                    bean.deviceUrl = devBean.iconUrl
                    bean.productId = devBean.productId
                    bean.displayOrder = devBean.displayOrder
                }
                bean.ruleId = deviceBean.ruleId
                bean.isLinked = deviceBean.isLink
                beans.add(bean)
            }
            val foot = RecordingEventBean(RecordingEventBean.bottomType)
            beans.add(foot)
        }
        if (beans.isNotEmpty()) {
            // The tip row goes to index 0, ahead of the first room header.
            beans.add(0, RecordingEventBean(RecordingEventBean.topTypeTip))
        }
        recordingEvents.value = beans
    }
}
