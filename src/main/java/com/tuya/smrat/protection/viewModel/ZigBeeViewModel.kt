/*
 * Wraps the security SDK and the ZigBee service for one home, running each query asynchronously
 * and publishing its result through LiveData fields that the UI observes. Most failing callbacks
 * write the server message to errorMessage. Some calls chain: for type "0", loadModeDevices leads
 * to loadAbnormalDevices and then loadProtectionDevices, which merges offline, bypass and abnormal
 * devices into protectionDevices. The per-device arming state list is rebuilt by refreshHomeStates
 * from deviceIds and onlineDeviceIds, so loadGatewayDevices and loadSelectedDevices must have
 * delivered first. updateDeviceStage and mergeHomeStates then edit that list in place.
 */
package com.tuya.smrat.protection.viewModel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.content.Context

import com.tuya.security.base.bean.DisarmedEventBean
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk
import com.tuya.smart.optimus.security.base.api.ITuyaSecurityBaseSdk
import com.tuya.smart.optimus.security.base.api.bean.alarm.BypassDetailBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.DpAbnormalBean
import com.tuya.smart.optimus.security.base.api.bean.armed.ArmModeStatus
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeInfoBean
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeModeGetBean
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeStateBean
import com.tuya.smart.optimus.security.base.api.bean.armed.RealModeResult
import com.tuya.smart.optimus.security.base.api.bean.mode.ModeSettingDeviceBean
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.zigbee.ZigBeeService
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.bean.ProtectionDeviceBean

import unnamed.OnlineStatus
import unnamed.ProtectionDeviceProvider
import unnamed.ArmMode as SecurityMode
import unnamed.ServiceFactory

class ZigBeeViewModel : ViewModel() {

    /**
     * Obtained once when the ViewModel is built; each method creates a fresh armed, gateway,
     * mode-setting or alarm instance for the homeId it is given.
     */
    private val securitySdk: ITuyaSecurityBaseSdk = TuyaOptimusSdk.getManager(ITuyaSecurityBaseSdk::class.java)
    /**
     * The service is resolved on first access, so building the ViewModel does not require it; only
     * applyHomeMode and updateOnlineState read it.
     */
    private val zigBeeServiceLazy = lazy { ServiceFactory.getService(ZigBeeService::class.java) }
    private val zigBeeService: ZigBeeService
        get() = zigBeeServiceLazy.value

    /**
     * Holds the sid from the latest applyHomeData call, so the alarm voice state is re-fetched
     * only when the sid changes.
     */
    private var currentSid = ""

    private val modeSettingDevices = ArrayList<ModeSettingDeviceBean>()

    val errorMessage = MutableLiveData<String>()
    val deviceIds = MutableLiveData<ArrayList<String>>()
    val bypassDetails = MutableLiveData<ArrayList<BypassDetailBean>>()
    val homeMode = MutableLiveData<HomeModeGetBean>()
    /**
     * Set by loadModeDevices; loadProtectionDevices reads it to decide which offline devices
     * belong to the current mode.
     */
    val modeDevices = MutableLiveData<List<ModeSettingDeviceBean>>()
    val protectionDevices = MutableLiveData<List<ProtectionDeviceBean>>()
    val alarmStatus = MutableLiveData<Boolean>()
    val homeInfo = MutableLiveData<HomeInfoBean>()
    val homeStates = MutableLiveData<ArrayList<HomeStateBean>>()
    /**
     * Filled by loadSelectedDevices; refreshHomeStates marks every gateway device whose id is
     * absent here as "-2".
     */
    val onlineDeviceIds = MutableLiveData<List<String>>()
    val online = MutableLiveData<Boolean>()
    val homeName = MutableLiveData<String>()
    val selectedDeviceIds = ArrayList<String>()

    var homeId: Long = 0L
    private val switchResult = MutableLiveData<String>()

    /**
     * On success the raw bean is published first, and then applyHomeMode forwards it; a null
     * result still reaches applyHomeMode, which takes its fallback branch.
     */
    fun loadHomeMode(homeId: Long) {
        securitySdk.newArmedInstance(homeId).getHomeModeWithHomeId(object : ITuyaResultCallback<HomeModeGetBean> {
            override fun onSuccess(result: HomeModeGetBean?) {
                homeMode.value = result
                applyHomeMode(result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                this@ZigBeeViewModel.errorMessage.value = errorMessage
            }
        })
    }

    /**
     * A successful result only goes to the private switchResult, so callers learn of this call's
     * outcome solely through errorMessage on failure.
     */
    fun switchHomeMode(homeId: Long, mode: String) {
        securitySdk.newArmedInstance(homeId).switchHomeModeWithHomeId(mode, object : ITuyaResultCallback<String> {
            override fun onSuccess(result: String?) {
                switchResult.value = result
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                this@ZigBeeViewModel.errorMessage.value = errorMessage
            }
        })
    }

    /**
     * Maps mode "0" to DISARMED with event type 3, "1" to STAY with 1, and "2" to AWAY with 2; for
     * any other value or null the service is left untouched and type 0 is used. The event is
     * posted in every case, so a mode of "2" posts DisarmedEventBean(2).
     */
    fun applyHomeMode(result: HomeModeGetBean?) {
        val type = when (result?.mode) {
            "0" -> {
                zigBeeService.updateSecurityMode(SecurityMode.DISARMED)
                3
            }
            "1" -> {
                zigBeeService.updateSecurityMode(SecurityMode.STAY)
                1
            }
            "2" -> {
                zigBeeService.updateSecurityMode(SecurityMode.AWAY)
                2
            }
            else -> 0
        }
        TuyaSdk.getEventBus().post(DisarmedEventBean(type))
    }

    /**
     * Modes "1" and "2" return the same arm label; null or any other mode yields an empty string.
     */
    fun getModeDisplayName(context: Context, mode: String?): String {
        return when (mode) {
            "0" -> context.getString(R.string.home_security_mode_disarmed)
            "1" -> context.getString(R.string.home_security_tab_arm)
            "2" -> context.getString(R.string.home_security_tab_arm)
            else -> ""
        }
    }

    /**
     * Failure publishes an empty list instead of an error. This call does not rebuild
     * protectionDevices; loadProtectionDevices reads whatever bypassDetails holds when it runs.
     */
    fun loadBypassDevices(homeId: Long) {
        securitySdk.newArmedInstance(homeId).queryLocationBypssDevicesWithHomeId(object : ITuyaResultCallback<ArrayList<BypassDetailBean>> {
            override fun onSuccess(result: ArrayList<BypassDetailBean>?) {
                bypassDetails.value = result
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                bypassDetails.value = ArrayList()
            }
        })
    }

    /**
     * The result is published as given, null included; refreshHomeStates treats a null list as no
     * devices.
     */
    fun loadGatewayDevices(homeId: Long) {
        securitySdk.newGatewayInstance(homeId).getLocationGateWayDeviceWithHomeId(object : ITuyaResultCallback<ArrayList<String>> {
            override fun onSuccess(result: ArrayList<String>?) {
                deviceIds.value = result
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                this@ZigBeeViewModel.errorMessage.value = errorMessage
            }
        })
    }

    /**
     * The success value is discarded; only a failure is reported, through errorMessage.
     */
    fun ignoreDevice(homeId: Long, deviceId: String, mode: ArmModeStatus) {
        securitySdk.newGatewayInstance(homeId).queryIgnoreDeviceFromGateway(deviceId, mode, object : ITuyaResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                this@ZigBeeViewModel.errorMessage.value = errorMessage
            }
        })
    }

    /**
     * Type "0" keeps only fixed devices; any other type keeps devices that are fixed or selected.
     * For example, with A fixed, B selected and C neither, type "0" yields [A] and type "1" yields
     * [A, B].
     */
    fun loadModeDevices(homeId: Long, type: String) {
        securitySdk.newModeSettingInstance(homeId).getDeviceListWithMode(type, object : ITuyaResultCallback<ArrayList<ModeSettingDeviceBean>> {
            override fun onSuccess(result: ArrayList<ModeSettingDeviceBean>) {
                if (type == "0") {
                    val devices = ArrayList<ModeSettingDeviceBean>()
                    for (device in result) {
                        if (device.isFixed) {
                            devices.add(device)
                        }
                    }
                    modeDevices.value = devices
                    // modeDevices is set before this chain starts, so the later
                    // loadProtectionDevices filters against the list just published.
                    loadAbnormalDevices(homeId, type)
                } else {
                    val selectedDevices = ArrayList<ModeSettingDeviceBean>()
                    for (device in result) {
                        if (device.isFixed || device.isSelected) {
                            selectedDevices.add(device)
                        }
                    }
                    modeDevices.value = selectedDevices
                    // This branch refreshes bypassDetails but does not itself rebuild
                    // protectionDevices.
                    loadBypassDevices(homeId)
                }
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                this@ZigBeeViewModel.errorMessage.value = errorMessage
                // Any non-empty type, "0" included, still refreshes bypass details after a
                // failure.
                if (type.isNotEmpty()) {
                    loadBypassDevices(homeId)
                }
            }
        })
    }

    /**
     * Publishes the ids of devices that are selected and not sub-devices. For example, from A
     * (selected), B (selected, sub) and C (unselected), onlineDeviceIds becomes [A].
     */
    fun loadSelectedDevices(homeId: Long, type: String) {
        securitySdk.newModeSettingInstance(homeId).getDeviceListWithMode(type, object : ITuyaResultCallback<ArrayList<ModeSettingDeviceBean>> {
            override fun onSuccess(result: ArrayList<ModeSettingDeviceBean>) {
                val ids = ArrayList<String>()
                val selectedDevices = ArrayList<ModeSettingDeviceBean>()
                for (device in result) {
                    if (!device.isSub && device.isSelected) {
                        selectedDevices.add(device)
                    }
                }
                for (device in selectedDevices) {
                    ids.add(device.deviceId)
                }
                onlineDeviceIds.value = ids
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                this@ZigBeeViewModel.errorMessage.value = errorMessage
            }
        })
    }

    /**
     * Written only by loadAbnormalDevices and read by loadProtectionDevices.
     */
    private val abnormalDpList = MutableLiveData<List<DpAbnormalBean>>()

    /**
     * Both outcomes continue to loadProtectionDevices; on error an empty list is stored first, so
     * the list is still built from offline and bypass devices.
     */
    fun loadAbnormalDevices(homeId: Long, type: String) {
        securitySdk.newArmedInstance(homeId).queryLocationAbnormalDevicesWithHomeId(object : ITuyaResultCallback<ArrayList<DpAbnormalBean>> {
            override fun onSuccess(result: ArrayList<DpAbnormalBean>?) {
                abnormalDpList.value = result
                loadProtectionDevices(homeId, type)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                abnormalDpList.value = ArrayList()
                loadProtectionDevices(homeId, type)
            }
        })
    }

    /**
     * The status code is passed to the SDK unchanged, and alarmStatus receives the server's
     * boolean reply.
     */
    fun updateAlarmStatus(homeId: Long, status: Int) {
        securitySdk.newAlarmInstance(homeId).updateLocationAlarmStatusWithHomeId(status, object : ITuyaResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                alarmStatus.value = result
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                this@ZigBeeViewModel.errorMessage.value = errorMessage
            }
        })
    }

    /**
     * The online state is pushed before homeInfo is published, so homeInfo observers already see
     * the updated online value. A null result skips the online update but still publishes null.
     */
    fun loadAlarmVoiceState(homeId: Long) {
        securitySdk.newAlarmInstance(homeId).getLocationAlarmVoiceStateWithHomeId(object : ITuyaResultCallback<HomeInfoBean> {
            override fun onSuccess(result: HomeInfoBean?) {
                if (result != null) {
                    updateOnlineState(result.onlineState)
                }
                homeInfo.value = result
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                this@ZigBeeViewModel.errorMessage.value = errorMessage
            }
        })
    }

    /**
     * Repeated beans with the same sid trigger nothing; the sid is recorded after the comparison
     * so that only a change causes a reload.
     */
    fun applyHomeData(bean: RealModeResult.DataBean) {
        if (currentSid != bean.sid) {
            loadAlarmVoiceState(bean.homeId.toLong())
        }
        currentSid = bean.sid
    }

    /**
     * States 1 and 3 count as online; anything else, including null, sets offline. For example,
     * state 2 sets online to false and reports OFFLINE to the service.
     */
    fun updateOnlineState(onlineState: Int?) {
        if (onlineState == 1 || onlineState == 3) {
            online.value = true
            zigBeeService.updateOnlineStatus(OnlineStatus.ONLINE)
        } else {
            online.value = false
            zigBeeService.updateOnlineStatus(OnlineStatus.OFFLINE)
        }
    }

    /**
     * Builds the list in three passes: offline devices of the current mode, bypass devices for
     * non-disarmed modes, and then abnormal data-point devices. It uses postValue, unlike the
     * other setters, so it can be called off the main thread.
     */
    fun loadProtectionDevices(homeId: Long, mode: String) {
        val devices = ArrayList<ProtectionDeviceBean>()
        val deviceBeans = ProtectionDeviceProvider.getInstance()
                .getOfflineDevices(homeId, TuyaSdk.getApplication().getString(R.string.hs_device_offline))
        // When modeDevices is null or empty, no offline device is kept at all, rather than every
        // offline device being kept unfiltered.
        if (deviceBeans.isNotEmpty() && modeDevices.value != null && modeDevices.value!!.isNotEmpty()) {
            // Keep only the offline devices that belong to the current mode
            val iterator = deviceBeans.iterator()
            while (iterator.hasNext()) {
                // Remains empty unless some mode device has this bean's id, and an empty value
                // removes the bean.
                var has = ""
                val deviceBean = iterator.next()
                if (modeDevices.value != null) {
                    for (device in modeDevices.value!!) {
                        if (device.deviceId == deviceBean.deviceId) {
                            has = device.deviceId
                        }
                    }
                }
                if (has.isEmpty()) {
                    iterator.remove()
                }
            }
            devices.addAll(deviceBeans)
        }

        // Bypass devices are added only when a mode is given and it is not "0".
        if (mode.isNotEmpty() && mode != "0") {
            val bypassDeviceBeans = ArrayList<ProtectionDeviceBean>()
            if (bypassDetails.value != null && bypassDetails.value!!.isNotEmpty()) {
                val bypassIds = ArrayList<String>()
                val devIds = ArrayList<String>()
                val homeDeviceBeans = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId)
                if (bypassDetails.value != null) {
                    for (detail in bypassDetails.value!!) {
                        if (detail.bypassDeviceIds != null && detail.bypassDeviceIds.isNotEmpty()) {
                            bypassIds.addAll(detail.bypassDeviceIds)
                        }
                    }
                }
                // distinct drops ids repeated across bypass details, and only ids present in the
                // home's device list survive. For example, details [a, b] and [b, c] in a home
                // holding a and c give devIds [a, c].
                for (devId in bypassIds.distinct()) {
                    for (homeDeviceBean in homeDeviceBeans) {
                        if (devId == homeDeviceBean.devId) {
                            devIds.add(homeDeviceBean.devId)
                        }
                    }
                }
                for (devId in devIds) {
                    val device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
                    if (device != null) {
                        bypassDeviceBeans.add(ProtectionDeviceBean(device.devId, device.iconUrl,
                                device.name, TuyaSdk.getApplication().getString(R.string.hs_device_abnormal)))
                    }
                }
            }
            for (deviceBean in bypassDeviceBeans) {
                // Skips a bean equal, by ProtectionDeviceBean's equals, to one already collected
                // from the offline pass.
                if (!devices.contains(deviceBean)) {
                    devices.add(deviceBean)
                }
            }
        }

        if (abnormalDpList.value != null && abnormalDpList.value!!.isNotEmpty()) {
            for (bean in abnormalDpList.value!!) {
                val device = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.devId)
                if (device != null) {
                    // The label comes from the abnormal bean's info text rather than a fixed
                    // string resource.
                    val dpDevice = ProtectionDeviceBean(device.devId, device.iconUrl, device.name, bean.info)
                    if (!devices.contains(dpDevice)) {
                        devices.add(dpDevice)
                    }
                }
            }
        }
        protectionDevices.postValue(devices)
    }

    // Every gateway device starts as "-1"; devices missing from the selected list are marked "-2"
    fun refreshHomeStates() {
        // A null or empty list is replaced with a new empty list, which notifies observers;
        // otherwise the old list is cleared in place without notifying. In both cases it is
        // replaced again at the end.
        if (homeStates.value == null || homeStates.value!!.isEmpty()) {
            homeStates.value = ArrayList()
        } else {
            homeStates.value!!.clear()
        }
        val states = ArrayList<HomeStateBean>()
        if (deviceIds.value != null) {
            for (deviceId in deviceIds.value!!) {
                val state = HomeStateBean()
                state.deviceId = deviceId
                state.state = "-1"
                states.add(state)
            }
        }
        // For example, with deviceIds [a, b, c] and onlineDeviceIds [b], a and c become "-2" and b
        // stays "-1".
        for (state in states) {
            var found = false
            if (onlineDeviceIds.value != null) {
                for (deviceId in onlineDeviceIds.value!!) {
                    if (state.deviceId == deviceId) {
                        found = true
                    }
                }
            }
            if (!found) {
                state.state = "-2"
            }
        }
        homeStates.value = states
    }

    // Stages map to states: "done" -> "1", "failed" -> "0", anything else -> "-1"
    fun updateDeviceStage(bean: RealModeResult.DataBean) {
        // Every entry with a matching deviceId is updated in place; an unknown deviceId changes
        // nothing.
        if (homeStates.value != null) {
            for (state in homeStates.value!!) {
                if (state.deviceId == bean.deviceId) {
                    state.state = when (bean.stage) {
                        "done" -> "1"
                        "pre" -> "-1"
                        "failed" -> "0"
                        else -> "-1"
                    }
                }
            }
        }
        // Re-setting the same list instance makes LiveData notify observers of the edits made in
        // place above.
        homeStates.value = homeStates.value
    }

    /**
     * Uses the same stage mapping, read from each incoming state's state field; existing entries
     * with no match, or all entries when states is null, become "-2". Edits happen in place and
     * are not re-published, so observers are not notified. For example, existing [a, b] with
     * incoming [a: "done"] gives a "1" and b "-2".
     */
    fun mergeHomeStates(states: ArrayList<HomeStateBean>?) {
        if (homeStates.value != null) {
            for (state in homeStates.value!!) {
                var found = false
                if (states != null) {
                    for (newState in states) {
                        if (state.deviceId == newState.deviceId) {
                            state.state = when (newState.state) {
                                "done" -> "1"
                                "pre" -> "-1"
                                "failed" -> "0"
                                else -> "-1"
                            }
                            found = true
                        }
                    }
                }
                if (!found) {
                    state.state = "-2"
                }
            }
        }
    }
}
