/*
 * Feeds a home security screen from coroutine channels: MQTT armed and count-down events and
 * device-list updates are reposted to LiveData. The same flows keep a list of banner strings
 * (offline devices, an all-available tip, count-down text) that is posted to alarmBannerLiveData.
 * Each observe or refresh call launches a loop in the class's MainScope that runs until its
 * channel closes or onCleared cancels the scope. Device events and device-list refreshes both
 * rewrite the banner list, so whichever runs last decides what is shown. Count-down banners sit at
 * index 0, where pushCountDownBanner and dismissAlarmBanner expect them.
 */
package com.tuya.smart.homearmed.ui.viewmodel

import android.arch.lifecycle.MutableLiveData
import com.tuya.smart.homearmed.base.BaseViewModel
import com.tuya.smart.homearmed.ui.bean.ArmedCountBean
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.tysecurity.business.ui.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.AlarmItem
import unnamed.ArmedEvent
import unnamed.CountDownEvent
import unnamed.CurrentHome
import unnamed.DeviceManager
import unnamed.DeviceRepository
import unnamed.MqttRepository

/**
 * MainScope runs launched loops on the main dispatcher under a SupervisorJob, so one failing loop
 * does not cancel the others.
 */
class ArmedHomeViewModel : BaseViewModel(), CoroutineScope by MainScope() {
    private val mqttRepository by lazy {
        MqttRepository()
    }

    private val deviceRepository by lazy {
        DeviceRepository()
    }
    var mAlarmBannerList = arrayListOf<String>()

    /**
     * A single instance is mutated and reposted, so observers receive the same object reference on
     * every update.
     */
    private val armedCount = ArmedCountBean()

    val modeEvents = MutableLiveData<ArmedEvent.ModeEvent>()
    val armingEvents = MutableLiveData<ArmedEvent.ArmingEvent>()
    val disarmEvents = MutableLiveData<ArmedEvent.DisarmEvent>()
    private val deviceEvents = MutableLiveData<ArmedEvent.DeviceEvent>()
    val alarmEvents = MutableLiveData<ArmedEvent.AlarmEvent>()

    val countDownEvents = MutableLiveData<CountDownEvent>()

    fun getDeviceEventsLiveData(): MutableLiveData<ArmedEvent.DeviceEvent> = deviceEvents

    fun getCountDownLiveData(): MutableLiveData<CountDownEvent> = countDownEvents

    val armedCountLiveData = MutableLiveData<ArmedCountBean>()

    fun updateArmedCount(mode: String, time: Int) {
        armedCount.mode = mode
        armedCount.time = time
        // setValue requires the main thread, unlike the postValue calls used in the coroutine
        // loops.
        armedCountLiveData.value = armedCount
    }

    val alarmBannerLiveData = MutableLiveData<ArrayList<String>>()

    /**
     * Only a top banner containing one of the three count-down strings is removed; any other top
     * banner is left alone. The change is not posted, so observers see it only on the next post.
     */
    fun dismissAlarmBanner() {
        if (mAlarmBannerList.size > 0) {
            val countDownBanner = mAlarmBannerList[0]
            val stayString = TuyaSdk.getApplication().resources.getString(R.string.home_security_protect_staying)
            val leaveStr = TuyaSdk.getApplication().resources.getString(R.string.home_security_protect_leaving)
            val alarmInString = TuyaSdk.getApplication().resources.getString(R.string.hs_protect_alarm_in)
            if (countDownBanner.contains(leaveStr) || countDownBanner.contains(stayString) || countDownBanner.contains(alarmInString)) {
                mAlarmBannerList.removeAt(0)
            }
        }
    }

    /**
     * Every call leaves the new count-down text at index 0, with at most one earlier count-down
     * banner replaced. Like dismissAlarmBanner, it does not post the list.
     */
    fun pushCountDownBanner(countDown: String) {
        if (mAlarmBannerList.size > 0) {
            val countDownBanner = mAlarmBannerList[0]
            val stayString = TuyaSdk.getApplication().resources.getString(R.string.home_security_protect_staying)
            val leaveStr = TuyaSdk.getApplication().resources.getString(R.string.home_security_protect_leaving)
            val alarmInString = TuyaSdk.getApplication().resources.getString(R.string.hs_protect_alarm_in)
            // An existing count-down banner on top is replaced by the new one
            if (countDownBanner.contains(leaveStr) || countDownBanner.contains(stayString) || countDownBanner.contains(alarmInString)) {
                mAlarmBannerList.removeAt(0)
                mAlarmBannerList.add(0, countDown)
            } else {
                mAlarmBannerList.add(0, countDown)
            }
        } else {
            mAlarmBannerList.add(0, countDown)
        }

    }

    /**
     * Every event type is forwarded with postValue; only DeviceEvent also edits the banners. A
     * null channel ends the coroutine without observing anything.
     */
    fun observeDeviceStatus(offlineTip: String, allAvailableTip: String) {
        launch {
            val channel = mqttRepository.getArmedEvents() ?: return@launch
            for (event in channel) {
                when (event) {
                    is ArmedEvent.ModeEvent -> modeEvents.postValue(event)
                    is ArmedEvent.DeviceEvent -> {
                        val deviceBean = DeviceManager.getDeviceBean(event.devId)
                        if (!event.isOnline) {
                            // Dropping the all-available tip first keeps it from showing next to
                            // an offline banner.
                            mAlarmBannerList = mAlarmBannerList.filter {
                                it != allAvailableTip
                            } as ArrayList<String>

                            val offlineBanner = mAlarmBannerList.find {
                                deviceBean != null
                                        && it.contains(deviceBean.name)
                                        && it.contains(TuyaSdk.getApplication().resources.getString(R.string.hs_device_offline))
                            }

                            // Add an offline banner only if this device has none yet
                            if (offlineBanner.isNullOrEmpty()) {
                                // The banner reads "room device tip", for example "Kitchen Door
                                // offline". A device with no room gives a leading space, as in "
                                // Door offline".
                                if (deviceBean?.devId != null) {
                                    val room = DeviceManager.getRoomBean(deviceBean.devId)
                                    mAlarmBannerList.add(0, "${room?.name ?: ""} ${deviceBean.name} $offlineTip")
                                }
                            }


                        } else {
                            if (mAlarmBannerList.isNotEmpty()) {
                                // Banners are matched by substring, so this removes every entry
                                // that contains both the device name and offlineTip.
                                mAlarmBannerList = mAlarmBannerList.filterNot {
                                    deviceBean != null
                                            && it.contains(deviceBean.name)
                                            && it.contains(offlineTip)
                                } as ArrayList<String>
                            }
                            // A remaining count-down banner keeps the list non-empty, so the
                            // all-available tip is not added in that case.
                            if (mAlarmBannerList.isEmpty() && null != DeviceManager.getDeviceList(CurrentHome.homeId))
                                mAlarmBannerList.add(allAvailableTip)

                        }
                        alarmBannerLiveData.postValue(mAlarmBannerList)
                        deviceEvents.postValue(event)
                    }
                    is ArmedEvent.AlarmEvent -> alarmEvents.postValue(event)
                    is ArmedEvent.ArmingEvent -> armingEvents.postValue(event)
                    is ArmedEvent.DisarmEvent -> disarmEvents.postValue(event)
                }
            }

        }
    }

    /**
     * Count-down events are passed through unchanged; banner text for them comes only from
     * pushCountDownBanner.
     */
    fun observeAlarmState() {
        launch {
            val channel = mqttRepository.getCountDownEvents() ?: return@launch
            for (event in channel) {
                countDownEvents.postValue(event)
            }
        }
    }

    /**
     * Each channel item is a mutable list of alarm items. One item per offline device is appended
     * to it, and the banner list is then rebuilt from scratch.
     */
    fun refreshDeviceList(offlineTip: String, allAvailableTip: String) {
        launch {
            val channel = deviceRepository.observeDevices(CurrentHome.homeId)
                    ?: return@launch
            for (event in channel) {
                val devList = DeviceManager.getDeviceList(CurrentHome.homeId)
                for (device in devList) {
                    if (!device.isOnline) {
                        val roomBean = DeviceManager.getRoomBean(device.devId)
                        event.add(AlarmItem(device.devId, "9999", roomBean?.name
                                ?: "", device.name, offlineTip))

                    }
                }
                // With no items the list holds just the all-available tip, or stays empty when the
                // home has no devices.
                if (event.isEmpty()) {
                    mAlarmBannerList.clear()
                    if (devList.isNotEmpty()) {
                        mAlarmBannerList.add(allAvailableTip)
                    }
                } else {
                    // Clearing first also drops any count-down banner at index 0.
                    mAlarmBannerList.clear()
                    for (item in event) {
                        mAlarmBannerList.add("${item.roomName} ${item.deviceName} ${item.tip}")
                    }

                }
                alarmBannerLiveData.postValue(mAlarmBannerList)
            }
        }
    }

    /**
     * The MQTT connection is closed before the scope is cancelled, which ends every loop started
     * by this view model.
     */
    override fun onCleared() {
        super.onCleared()
        mqttRepository.disconnect()
        cancel()
    }
}
