/*
 * Keeps an ordered list of banner strings for an alarm screen and tells observers when it changes.
 * Index 0 is kept for a transient protect-state or countdown line, recognised by containing one of
 * three localized strings; updateCountDownBanner writes that slot and dismissLeadingProtectBanner
 * drops it. updateDeviceOnlineStatus adds or removes per-device offline lines as status events
 * arrive, while refreshOfflineAlarms rebuilds the whole list from the home's device list and
 * signals through alarmUpdateStatus or deviceEmptyStatus. All banner state lives in
 * alarmBannerList.
 */
package com.tuya.smrat.protection.viewModel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smrat.protection.R
import unnamed.AlarmItem

class AlarmBannerViewModel : ViewModel() {

    /**
     * Set to true only by refreshOfflineAlarms, when it finds neither alarms nor devices.
     */
    private val deviceEmptyStatus = MutableLiveData<Boolean>()
    private val alarmUpdateStatus = MutableLiveData<Boolean>()

    fun getDeviceEmptyStatus(): MutableLiveData<Boolean> {
        return deviceEmptyStatus
    }

    fun getAlarmUpdateStatus(): MutableLiveData<Boolean> {
        return alarmUpdateStatus
    }

    /**
     * Returns the list itself, not a copy; updateDeviceOnlineStatus replaces the field with a new
     * list, so a reference taken before that call does not see later changes.
     */
    fun getAlarmBannerList(): ArrayList<String> {
        return alarmBannerList
    }

    private var alarmBannerList = arrayListOf<String>()

    fun dismissLeadingProtectBanner() {

        if (alarmBannerList.size > 0
        ) {
            val firstItem = alarmBannerList[0]
            // Only a leading entry containing the staying, leaving or alarm-in text counts as the
            // countdown banner; any other first entry, such as an offline line, is left in place.
            if (firstItem.contains(TuyaSdk.getApplication().resources.getString(R.string.home_security_protect_staying)) ||
                firstItem.contains(TuyaSdk.getApplication().resources.getString(R.string.home_security_protect_leaving)) ||
                firstItem.contains(TuyaSdk.getApplication().resources.getString(R.string.hs_protect_alarm_in))
            ) {
                alarmBannerList.removeAt(0)
            }

        }
    }

    /**
     * Puts countDown at index 0, replacing the first entry only when it is already a countdown
     * banner, so repeated ticks overwrite one head entry instead of stacking up; on an empty list
     * it becomes the only entry.
     */
    fun updateCountDownBanner(countDown: String) {

        if (alarmBannerList.size > 0) {
            val firstItem = alarmBannerList[0]
            if (firstItem.contains(TuyaSdk.getApplication().resources.getString(R.string.home_security_protect_staying)) ||
                firstItem.contains(TuyaSdk.getApplication().resources.getString(R.string.home_security_protect_leaving)) ||
                firstItem.contains(TuyaSdk.getApplication().resources.getString(R.string.hs_protect_alarm_in))
            ) {
                alarmBannerList.removeAt(0)
                alarmBannerList.add(0, countDown)
            } else {
                alarmBannerList.add(0, countDown)
            }
        } else {
            alarmBannerList.add(0, countDown)
        }
    }

    /**
     * Does nothing when the device is unknown to the data instance or has no name. Lines are
     * matched by substring, so a line that merely contains this device's name also counts as its
     * line.
     */
    fun updateDeviceOnlineStatus(devId: String, isOnline: Boolean, allSensorsAvailable: String) {
        val deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
        deviceBean?.name?.let {
            if (isOnline) {
                // Coming online removes every line that contains both this device's name and the
                // offline text.
                alarmBannerList = alarmBannerList.filter { item ->
                    !item.contains(it) || !item.contains(TuyaSdk.getApplication().resources.getString(R.string.hs_device_offline))
                } as ArrayList<String>
            } else {
                // Going offline first drops the all-sensors-available line, since it no longer
                // holds.
                alarmBannerList = alarmBannerList.filter { item -> item != allSensorsAvailable } as ArrayList<String>
                var tempAlarmText = ""
                alarmBannerList.forEach { item ->
                    if (item.contains(it) && item.contains(
                            TuyaSdk.getApplication().resources.getString(R.string.hs_device_offline)
                        )
                    ) {
                        tempAlarmText = item
                    }
                }
                // Adds a line only when none for this device exists, so repeated offline events do
                // not duplicate it. Example: room Kitchen and device Door give "Kitchen Door "
                // plus the offline text; with no room the line starts with a space.
                if (tempAlarmText.isEmpty()) {
                    alarmBannerList.add(
                        0,
                        (TuyaHomeSdk.getDataInstance().getDeviceRoomBean(deviceBean.devId)?.name
                            ?: "") + " " + it + " " + TuyaSdk.getApplication().resources.getString(R.string.hs_device_offline)
                    )
                }
            }
        }
    }


    /**
     * Appends one AlarmItem per offline device to the caller's alarmList, so the argument is
     * changed in place, then rebuilds the banner from that list. A missing homeBean counts as a
     * home with no devices.
     */
    fun refreshOfflineAlarms(homeId: Long, alarmList: ArrayList<AlarmItem>) {
        val home = TuyaHomeSdk.newHomeInstance(homeId)
        val deviceList = home.homeBean?.deviceList ?: arrayListOf()
        deviceList.forEach {
            if (!it.isOnline) {
                val deviceRoomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(it.devId)
                alarmList.add(
                    AlarmItem(
                        it.devId,
                        "9999",
                        deviceRoomBean?.name ?: "",
                        it.name,
                        TuyaSdk.getApplication().resources.getString(R.string.hs_device_offline)
                    )
                )
            }
        }

        // With no alarms, an empty device list raises deviceEmptyStatus and leaves the banner as
        // it was; otherwise the banner becomes the single all-sensors-available line. Both
        // branches use value, so this method must run on the main thread.
        if (alarmList.size == 0) {
            if (deviceList.size == 0) {
                deviceEmptyStatus.value = true
            } else {
                //update alarm banner
                alarmBannerList.clear()
                alarmBannerList.add(TuyaSdk.getApplication().resources.getString(R.string.hs_all_sensors_available))
                alarmUpdateStatus.value = true
            }

        } else {
            alarmBannerList.clear()
            alarmList.forEach {
                // Each line is room, device and tip joined by spaces, in the order of alarmList.
                alarmBannerList.add("${it.roomName} ${it.deviceName} ${it.tip}")
            }

            alarmUpdateStatus.value = true
        }
    }

}
