/*
 * Backs the home-security arm screen. Callers set one of the private request LiveData fields
 * through a request method, and a switchMap built in init turns each value into a repository
 * LiveData exposed as a Resource field. Some results, and onHomeModeLoaded and
 * onDeviceOnlineChanged, push the arm mode or online status into zigBeeService.
 * refreshDeviceStates builds homeStates from the gateway and mode-device resources, and
 * applyDeviceStateResults and applyStageUpdate then update entries per device.
 * filterDevicesForMode narrows deviceList, then merges offline, bypass and DP-abnormal devices
 * into abnormalDevices; the bypass and DP resources contribute only if they already hold a value,
 * which for a switchMap result needs an active observer.
 */
package com.tuya.smart.homearmed.ui.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.content.Context

import com.tuya.security.base.bean.DisarmedEventBean
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.homearmed.base.BaseViewModel
import com.tuya.smart.homearmed.data.bean.Resource
import com.tuya.smart.homearmed.ui.bean.AbnormalDeviceBean
import com.tuya.smart.homearmed.ui.widget.HomeArmedModeFrame
import com.tuya.smart.optimus.security.base.api.bean.alarm.BypassDetailBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.DpAbnormalBean
import com.tuya.smart.optimus.security.base.api.bean.armed.ArmModeStatus
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeInfoBean
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeModeGetBean
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeStateBean
import com.tuya.smart.optimus.security.base.api.bean.armed.RealModeResult
import com.tuya.smart.optimus.security.base.api.bean.mode.DelayDateBean
import com.tuya.smart.optimus.security.base.api.bean.mode.ModeSettingDeviceBean
import com.tuya.smart.optimus.security.base.api.iview.ITuyaGatewayListener
import com.tuya.smart.optimus.security.base.api.iview.ITuyaProtocolListener
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.tysecurity.business.ui.R
import com.tuya.smart.zigbee.ZigBeeService

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import unnamed.AbnormalDeviceHelper
import unnamed.AbsentLiveData
import unnamed.ArmMode
import unnamed.ArmedEvent
import unnamed.ArmedRepository
import unnamed.CurrentHome
import unnamed.DelaySettings
import unnamed.MicroContextHolder
import unnamed.MqttRepository
import unnamed.OnlineStatus
import unnamed.createCoroutineScope

class ControlArmedViewModel : BaseViewModel(), CoroutineScope {
    private val scope = createCoroutineScope()


    /**
     * Resolved on first use. The local arm mode and online status set in init, onHomeModeLoaded,
     * filterDevicesForMode and onDeviceOnlineChanged all go through this one service.
     */
    private val zigBeeService: ZigBeeService by lazy { MicroContextHolder.findService(ZigBeeService::class.java) }
    private val armedRepository: ArmedRepository by lazy { ArmedRepository() }
    private val mqttRepository: MqttRepository by lazy { MqttRepository() }

    var homeId: Long = 0L


    private var sid = ""
    /**
     * Set by callers. observeDeviceEvents passes it as the argument of requestDeviceStateRefresh
     * on every mode event.
     */
    var mode: String = HomeArmedModeFrame.disarmedMode
    /**
     * setDeviceList and updateSelectedDevices store the caller's list itself. filterDevicesForMode
     * swaps in a new filtered list, so the caller's list keeps its entries. loadAbnormalDevices
     * uses this list to decide which offline devices count.
     */
    private var deviceList = ArrayList<ModeSettingDeviceBean>()
    /**
     * For the home-mode, delay-time, gateway and alarm-state requests the string only acts as a
     * trigger: any non-null value starts a fresh repository call for the current home.
     */
    private val homeModeRequest = MutableLiveData<String>()
    private val modeSetRequest = MutableLiveData<String>()
    private val delayTimeRequest = MutableLiveData<String>()
    private val gatewayDevicesRequest = MutableLiveData<String>()//网关列表
    private val alarmStateRequest = MutableLiveData<String>()//安防布撤防状态
    /**
     * modeRequest and deviceStateRequest both load getModeDevices for their string, but they feed
     * separate resources, so refreshing one leaves the other unchanged.
     */
    val modeRequest = MutableLiveData<String>()
    val deviceStateRequest = MutableLiveData<String>()
    val selectedDeviceIds = MutableLiveData<List<String>>()
    //设备状态列表，用于改变弹框状态
    val homeStates = MutableLiveData<ArrayList<HomeStateBean>>()
    val deviceIdList = ArrayList<String>()

    //当前异常防区设备详情
    val abnormalDevices = MutableLiveData<ArrayList<AbnormalDeviceBean>>()
    /**
     * The value written here only triggers the load; getDpAbnormalDevices receives just the home
     * id.
     */
    private val dpAbnormalRequest = MutableLiveData<String>()//设备异常状态
    //当前布防模式旁路设备详情
    val alarmRequest = MutableLiveData<String>()
    /**
     * Written only by onDeviceOnlineChanged.
     */
    val online = MutableLiveData<Boolean>()
    val homeModeResource: LiveData<Resource<HomeModeGetBean>>
    val modeDevicesResource: LiveData<Resource<ArrayList<ModeSettingDeviceBean>>>
    val modeValueResource: LiveData<Resource<String>>
    val delayTimeResource: LiveData<Resource<ArrayList<DelayDateBean>>>
    val gatewayDevicesResource: LiveData<Resource<ArrayList<String>>>
    val homeInfoResource: LiveData<Resource<HomeInfoBean>>
    val bypassDetailResource: LiveData<Resource<ArrayList<BypassDetailBean>>>
    val dpAbnormalResource: LiveData<Resource<ArrayList<DpAbnormalBean>>>
    val modeSettingResource: LiveData<Resource<ArrayList<ModeSettingDeviceBean>>>

    /**
     * Delegates to scope, so the launch in observeDeviceEvents runs in that context.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    init {

        // switchMap runs this block for each new request value and drops the previous repository
        // LiveData as its source.
        homeModeResource = Transformations.switchMap(homeModeRequest) { input ->
            if (input == null) {
                AbsentLiveData.create()
            } else {
                val data = armedRepository.getHomeMode(CurrentHome.getHomeId())

                // The value is read right after the call, so the ZigBee arm mode is set here only
                // if the returned LiveData already holds a result; otherwise nothing is set at
                // this point.
                val homeInfoSyncResource = data.value
                if (homeInfoSyncResource != null) {
                    val homeInfoSync = homeInfoSyncResource.data
                    if (homeInfoSync != null) {
                        // Maps away to AWAY, stay to STAY and disarmed to DISARMED; any other mode
                        // leaves the ZigBee arm mode unchanged.
                        if (homeInfoSync.mode == HomeArmedModeFrame.awayMode) {
                            zigBeeService.setArmMode(ArmMode.AWAY)
                        } else if (homeInfoSync.mode == HomeArmedModeFrame.stayMode) {
                            zigBeeService.setArmMode(ArmMode.STAY)
                        } else if (homeInfoSync.mode == HomeArmedModeFrame.disarmedMode) {
                            zigBeeService.setArmMode(ArmMode.DISARMED)
                        }
                    }
                }
                data
            }
        }
        modeDevicesResource = Transformations.switchMap(modeRequest
        ) { input ->
            if (input == null) {
                AbsentLiveData.create()
            } else armedRepository.getModeDevices(CurrentHome.getHomeId(), input)
        }
        // Unlike the home-id-only loads, the request string is passed through as the mode to set.
        modeValueResource = Transformations.switchMap(modeSetRequest
        ) { input ->
            if (input == null) {
                AbsentLiveData.create()
            } else armedRepository.setHomeMode(CurrentHome.getHomeId(), input)
        }
        delayTimeResource = Transformations.switchMap(delayTimeRequest
        ) { input ->
            if (input == null) {
                AbsentLiveData.create()
            } else armedRepository.getDelayTimes(CurrentHome.getHomeId())
        }
        gatewayDevicesResource = Transformations.switchMap(gatewayDevicesRequest
        ) { input ->
            if (input == null) {
                AbsentLiveData.create()
            } else {
                val data = armedRepository.getGatewayDevices(CurrentHome.getHomeId())
                // A null or empty gateway list marks the arm mode EMPTY once the answer arrives.
                Transformations.map(data) {
                    // Runs on every emission of data: a null resource or one without gateways sets
                    // EMPTY. The resource is passed on unchanged either way.
                    if (it?.data.isNullOrEmpty())
                        zigBeeService.setArmMode(ArmMode.EMPTY)
                    it
                }
            }
        }
        // Triggered by requestAlarmStateRefresh, so "alarm state" refreshes load home info.
        homeInfoResource = Transformations.switchMap(alarmStateRequest
        ) { input ->
            if (input == null) {
                AbsentLiveData.create()
            } else armedRepository.getHomeInfo(CurrentHome.getHomeId())
        }
        // loadAbnormalDevices reads this resource's current value instead of observing it.
        bypassDetailResource = Transformations.switchMap(alarmRequest
        ) { input ->
            if (input == null) {
                AbsentLiveData.create()
            } else armedRepository.getBypassDetails(CurrentHome.getHomeId())
        }
        dpAbnormalResource = Transformations.switchMap(dpAbnormalRequest
        ) { input ->
            if (input == null) {
                AbsentLiveData.create()
            } else armedRepository.getDpAbnormalDevices(CurrentHome.getHomeId())
        }
        // Same repository call as modeDevicesResource, kept separate so the device-state flow does
        // not disturb the device-list flow.
        modeSettingResource = Transformations.switchMap(deviceStateRequest
        ) { input ->
            if (input == null) {
                AbsentLiveData.create()
            } else armedRepository.getModeDevices(CurrentHome.getHomeId(), input)
        }
    }

    /**
     * 方案id变化时刷新方案模式
     * */
    fun setSid(sid: String) {
        // Refreshes the home mode only when the new id differs from the stored one; repeated calls
        // with the same sid do nothing.
        if (this.sid != sid) {
            requestHomeModeRefresh()
        }
        this.sid = sid
    }

    fun setDeviceList(deviceDetailBeans: ArrayList<ModeSettingDeviceBean>) {
        deviceList = deviceDetailBeans
    }

    /**
     * The home id is read on every call, so each register and unregister pair must run while the
     * same home is current.
     */
    fun registerProtocolListener(listener: ITuyaProtocolListener) {
        mqttRepository.registerProtocolListener(CurrentHome.getHomeId(), listener)
    }

    fun unregisterProtocolListener(listener: ITuyaProtocolListener) {
        mqttRepository.unregisterProtocolListener(CurrentHome.getHomeId(), listener)
    }

    fun registerGatewayListener(listener: ITuyaGatewayListener) {
        mqttRepository.registerGatewayListener(CurrentHome.getHomeId(), listener)
    }

    fun unregisterGatewayListener(listener: ITuyaGatewayListener) {
        mqttRepository.unregisterGatewayListener(CurrentHome.getHomeId(), listener)
    }

    fun setArmMode(deviceId: String, mode: ArmModeStatus) {
        // A new callback is created per call and it discards the result, so callers get no success
        // or error signal.
        mqttRepository.publishArmMode(CurrentHome.getHomeId(), deviceId, mode, ArmModeResultCallback())
    }

    /**
     * 订阅防区事件
     * */
    fun observeDeviceEvents() {
        // Returns without listening when the repository has no channel.
        launch {
            val channel = mqttRepository.getEventChannel() ?: return@launch
            // Suspends until events arrive and ends only when the channel closes or the scope's
            // job is cancelled.
            for (event in channel) {
                when (event) {
                    is ArmedEvent.ModeEvent -> {//联动防区模式切换，刷新防区下所有设备状态
                        // Uses the current mode field as the request value, which reloads
                        // modeSettingResource.
                        requestDeviceStateRefresh(mode)
                    }
                    is ArmedEvent.DisarmEvent -> {//联动布防后刷新弹框
                        requestGatewayDevicesRefresh()
                    }
                }
            }
        }
    }

    fun requestModeSet(mode: String) {
        modeSetRequest.value = mode
    }

    fun requestHomeModeRefresh() {
        // The same constant each time still triggers a reload, because setting a MutableLiveData
        // value always notifies, even when the value is equal.
        homeModeRequest.value = "refreshHomeMode"
    }

    fun requestDelayTimeRefresh() {
        delayTimeRequest.value = "refreshAllDelayTimeRule"
    }

    /**
     * 刷新网关列表
     * */
    fun requestGatewayDevicesRefresh() {
        gatewayDevicesRequest.value = "refreshHomeGatewayDevices"
    }

    /**
     * 刷新安防布撤防状态
     * */
    fun requestAlarmStateRefresh() {
        alarmStateRequest.value = "refreshHomeAlarmState"
    }

    /**
     * 访问异常设备拉取即时设备异常数据
     * */
    fun requestDpAbnormalRefresh(sid: String) {
        dpAbnormalRequest.value = sid
    }

    /**
     * 拉取方案下故障列表
     * */
    fun requestAlarmRefresh(sid: String) {
        alarmRequest.value = sid
    }

    /**
     * 请求刷新方案下设备集合
     * @param sid 方案id
     * */
    fun requestModeRefresh(sid: String) {
        this.modeRequest.value = sid
    }

    /**
     * 请求刷新方案下设备状态
     * @param sid 方案id
     * */
    fun requestDeviceStateRefresh(sid: String) {
        this.deviceStateRequest.value = sid
    }

    /**
     * 刷新设备状态列表，布防中列表与底部列表一致,网关列表设备在状态列表内，默认显示布防中，联动中设备不在状态列表内，不显示
     * */
    fun refreshDeviceStates() {
        // The old list is cleared in place, so anything still holding it sees it emptied; the new
        // deviceStates list replaces it at the end.
        if (homeStates.value.isNullOrEmpty()) {
            homeStates.value = ArrayList<HomeStateBean>()
        } else {
            homeStates.value?.run {
                clear()
            }
        }
        //网关
        var deviceStates = ArrayList<HomeStateBean>()
        // Every gateway id starts as "-1" (in progress).
        gatewayDevicesResource.value?.run {
            data?.forEach {
                val bean = HomeStateBean()
                bean.deviceId = it
                bean.state = "-1"
                deviceStates.add(bean)
            }
        }
        //子设备
        var filterDevices = ArrayList<ModeSettingDeviceBean>()
        modeDevicesResource.value?.run {
            // A resource with null data filters nothing.
            filterDevices = data?.filterTo(ArrayList()) {
                !it.isSub && !it.isSelected
            } ?: filterDevices
        }
        //未选中的设备不显示
        deviceStates.forEach {
            for (device in filterDevices) {
                if (it.deviceId == device.deviceId) {
                    it.state = "-2"
                }
            }
        }
        homeStates.value = deviceStates
    }

    /**
     * 刷新弹框状态
     * 根据对应的设备id刷新状态列表
     * */
    fun applyDeviceStateResults(modeResults: ArrayList<HomeStateBean>?) {
        // Entries are changed in place and homeStates is not reassigned here. A null modeResults
        // marks every entry "-2".
        homeStates.value?.forEach {
            var hasDevice = false
            modeResults?.forEach {bean ->
                if (it.deviceId == bean.deviceId) {
                    hasDevice = true
                    // If a device appears more than once in modeResults, the last match sets its
                    // state. For example, "failed" gives "0", and an unknown stage gives "-1".
                    when (bean.state) {
                        "done" -> it.state = "1"//成功
                        "pre" -> it.state = "-1"//联动中
                        "failed" -> it.state = "0"//失败
                        else -> it.state = "-1"//联动中
                    }
                }
            }
            //列表中没有的设备,设置为状态不显示
            if (!hasDevice){
                it.state = "-2"
            }
        }
    }

    /**
     * 根据设备阶段结果更新弹框
     * */
    fun applyStageUpdate(data: RealModeResult.DataBean) {
        // Only the entry whose deviceId matches changes; the stage mapping is the same as in
        // applyDeviceStateResults.
        homeStates.value?.forEach {
            if (it.deviceId == data.deviceId) {
                when (data.stage) {
                    "done" -> it.state = "1"//成功
                    "pre" -> it.state = "-1"//联动中
                    "failed" -> it.state = "0"//失败
                    else -> it.state = "-1"//联动中
                }
            }
        }
        // Reassigning the same list sends it to observers again, since the entries were changed in
        // place.
        homeStates.value = homeStates.value
    }

    /**
     * 方案模式加载完后同步布防模式并发布状态栏事件
     * */
    fun onHomeModeLoaded(data: HomeModeGetBean?) {
        //状态栏对应的状态
        var state = 0
        //根据模式设置布防模式
        when (data?.mode) {
            // Status-bar codes are 2 for away, 1 for stay and 3 for disarmed. Null data or another
            // mode leaves 0 and the ZigBee mode unchanged, but the event is still posted.
            HomeArmedModeFrame.awayMode -> {
                zigBeeService.setArmMode(ArmMode.AWAY)
                state = 2
            }
            HomeArmedModeFrame.stayMode -> {
                zigBeeService.setArmMode(ArmMode.STAY)
                state = 1
            }
            HomeArmedModeFrame.disarmedMode -> {
                state = 3
                zigBeeService.setArmMode(ArmMode.DISARMED)
            }
        }
        //发布状态栏BUS
        TuyaSdk.getEventBus().post(DisarmedEventBean(state))
    }

    /**
     * 保存并缓存延迟时间
     * */
    fun saveDelayTimes(data: ArrayList<DelayDateBean>?) {
        // Null data stores nothing. Only stay and away entries are saved, each writing its enable
        // and alarm delays under its own keys.
        for (bean in data.orEmpty()) {
            when (bean.mode) {
                HomeArmedModeFrame.stayMode -> {
                    DelaySettings.set("DELAY_STAYING_NORMAL", bean.enableDelayTime)
                    DelaySettings.set("DELAY_STAYING_ALARM", bean.alarmDelayTime)
                }

                HomeArmedModeFrame.awayMode -> {
                    DelaySettings.set("DELAY_LEAVING_NORMAL", bean.enableDelayTime)
                    DelaySettings.set("DELAY_LEAVING_ALARM", bean.alarmDelayTime)
                }
            }
        }
    }

    /**
     * 根据模式获取当前名称
     * */
    fun getModeName(context: Context, mode: String?): String {
        // Stay and away share the same label. Null or unknown modes return an empty string.
        return when (mode) {
            HomeArmedModeFrame.disarmedMode -> {
                context.getString(R.string.home_security_mode_disarmed)
            }
            HomeArmedModeFrame.stayMode -> {
                context.getString(R.string.home_security_tab_arm)
            }
            HomeArmedModeFrame.awayMode -> {
                context.getString(R.string.home_security_tab_arm)
            }
            else -> ""
        }
    }

    /**
     *
     * 过滤设备列表后加载设备异常列表
     * @param mode 当前模式
     * */
    fun filterDevicesForMode(mode: String) {
        //撤防状态只保留固定设备，布防状态保留固定或选中的设备
        deviceList = if(zigBeeService.getArmMode()==ArmMode.DISARMED) {
            // The filter follows the arm mode stored in zigBeeService, not the mode argument. When
            // it is DISARMED only isFixed devices stay; otherwise isFixed or isSelected devices
            // stay. The argument only steers loadAbnormalDevices.
            deviceList.filter { deviceDetailBean ->
                deviceDetailBean.isFixed
            }.toCollection(ArrayList<ModeSettingDeviceBean>())
        }else{
            deviceList.filter { deviceDetailBean ->
                (deviceDetailBean.isFixed || deviceDetailBean.isSelected)
            }.toCollection(ArrayList<ModeSettingDeviceBean>())
        }

        //加载设备异常列表
        loadAbnormalDevices(mode)
    }

    /**
     * 更新选中设备id
     * */
    fun updateSelectedDevices(data: ArrayList<ModeSettingDeviceBean>?) {
        // Null data keeps the previous deviceList but still publishes an empty id list. For
        // example, data with one selected sub-device and one selected plain device publishes only
        // the plain device's id.
        var selectedDevices: List<ModeSettingDeviceBean>? = null
        if (data != null) {
            deviceList = data
        }
        val deviceIds = ArrayList<String>()
        selectedDevices = data?.filter { deviceDetailBean ->
            !deviceDetailBean.isSub && deviceDetailBean.isSelected
        }

        selectedDevices?.forEach { deviceDetailBean -> deviceIds.add(deviceDetailBean.deviceId) }

        selectedDeviceIds.value = deviceIds
    }

    /**
     * 设置状态栏设备在线状态
     * onlineStatus 0离线 1在线
     * */
    fun onDeviceOnlineChanged(onlineStatus: Int?) {
        // Status 1 or 3 counts as online; null and every other value count as offline.
        if (onlineStatus == 1 || onlineStatus == 3) {
            online.value = true
            zigBeeService.setOnlineStatus(OnlineStatus.ONLINE)
        } else {
            online.value = false
            zigBeeService.setOnlineStatus(OnlineStatus.OFFLINE)
        }
    }

    /**
     * Releases both repositories after the base class cleanup.
     */
    override fun onCleared() {
        super.onCleared()
        armedRepository.clear()
        mqttRepository.clear()
    }

    /**
     * Builds the list in three passes (offline, bypass, DP-abnormal) and skips an entry already
     * equal to one in the list.
     */
    private fun loadAbnormalDevices(mode: String) {
        //获取当前异常设备列表
        val abnormalDevices = ArrayList<AbnormalDeviceBean>()

        //过滤离线设备
        val offlineDevices = AbnormalDeviceHelper.getOfflineDevices(CurrentHome.getHomeId(),
                TuyaSdk.getApplication().getString(R.string.hs_device_offline))

        //从列表中删除不在当前防区的离线设备
        if (!offlineDevices.isNullOrEmpty()&&!deviceList.isNullOrEmpty()) {
            // Offline devices are kept only if deviceList holds the same deviceId. If either list
            // is empty, no offline entries are added at all.
            val iterator = offlineDevices.iterator()
            while (iterator.hasNext()) {
                val bean = iterator.next()
                var deviceId = ""
                for (deviceDetailBean in deviceList) {
                    if (deviceDetailBean.deviceId == bean.deviceId) {
                        deviceId = deviceDetailBean.deviceId
                    }
                }
                // For example, offline [X, Y] with deviceList holding only Y leaves just Y.
                if (deviceId.isEmpty()) {
                    iterator.remove()
                }
            }
            abnormalDevices.addAll(offlineDevices)
        }
        // Bypass devices count only when the mode argument is not disarmed.
        if (mode != HomeArmedModeFrame.disarmedMode) {
            //联动故障中的旁路设备
            val devices = ArrayList<AbnormalDeviceBean>()
            //旁路设备
            if (!bypassDetailResource.value?.data.isNullOrEmpty()) {
                //旁路设备
                val bypassDevices = ArrayList<String>()
                //家庭中存在的旁路设备id
                val bypassDeviceIds = ArrayList<String>()
                // Only bypass ids that exist among the current home's devices are kept.
                val homeDevices = TuyaHomeSdk.getDataInstance().getHomeDeviceList(CurrentHome.getHomeId())
                bypassDetailResource.value?.data?.forEach {
                    if (!it.bypassDeviceIds.isNullOrEmpty()) {
                        bypassDevices.addAll(it.bypassDeviceIds)
                    }
                }

                // distinct stops an id listed by several bypass details from being matched more
                // than once.
                for (deviceId in bypassDevices.distinct()) {
                    for (bean in homeDevices) {
                        if (deviceId == bean.devId) {
                            bypassDeviceIds.add(bean.devId)
                        }
                    }
                }
                // Ids with no device bean are skipped.
                for (deviceId in bypassDeviceIds) {
                    val deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId)
                    if (deviceBean != null) {
                        devices.add(AbnormalDeviceBean(deviceBean.devId, deviceBean.iconUrl, deviceBean.name,
                                TuyaSdk.getApplication().getString(R.string.hs_device_abnormal)))
                    }
                }
            }
            for (bean in devices) {
                if (!abnormalDevices.contains(bean)) {
                    abnormalDevices.add(bean)
                }
            }
        }


        //DP异常设备列表
        if (!dpAbnormalResource.value?.data.isNullOrEmpty()) {
            // Each DP-abnormal device carries its own info text, while bypass devices share one
            // abnormal label.
            dpAbnormalResource.value?.data?.forEach {
                val deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(it.devId)
                if (deviceBean != null) {
                    val bean = AbnormalDeviceBean(deviceBean.devId, deviceBean.iconUrl, deviceBean.name,
                        it.info)
                    if (!abnormalDevices.contains(bean)){
                        abnormalDevices.add(bean)
                    }
                }
            }
        }

        // postValue hands the list to the main thread, so observers get it asynchronously.
        this.abnormalDevices.postValue(abnormalDevices)
    }
}
