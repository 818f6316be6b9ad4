/*
 * Builds the security tab from three fragment-scoped view models: control handles gateways, delay
 * times, the home mode and arming; home handles alarms, the countdown banner and device status;
 * devices handles the room list. onActivityCreated wires every observer, then load fires all
 * requests, and the observers update the screen as answers arrive. Arming is a chain: a click sets
 * pendingMode and asks for the mode's devices, and the abnormal ones are filtered out. The mode is
 * then set directly, or after a confirming dialog. Another dialog lists the gateways still linking
 * to the new mode.
 */
package com.tuya.smart.homearmed.ui.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.tuya.security.base.toolbar.FragmentToolBar
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.homearmed.ui.delegate.FragmentToolbarDelegate
import com.tuya.smart.homearmed.ui.viewmodel.ArmedHomeViewModel
import com.tuya.smart.homearmed.ui.viewmodel.ControlArmedViewModel
import com.tuya.smart.homearmed.ui.viewmodel.DeviceViewModel
import com.tuya.smart.homearmed.ui.widget.HomeArmedModeFrame
import com.tuya.smart.homepage.favorite.service.DeviceFavoriteService
import com.tuya.smart.homepage.favorite.service.interface_.DeviceFavoriteListener
import com.tuya.smart.homepage.view.bean.HomeItemUIBean
import com.tuya.smart.homepage.view.bean.RoomUIBean
import com.tuya.smart.homepage.view.style3.adapter.DeviceListFewRoomStyleAdapter
import com.tuya.smart.homepage.view.style3.manager.CustomLineraLayoutManager
import com.tuya.smart.homepage.view.style3.manager.SwipeSlideManager
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeStateBean
import com.tuya.smart.optimus.security.base.api.bean.armed.RealModeResult
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.tysecurity.business.ui.R
import unnamed.CurrentHome
import unnamed.HomeDevicePresenter
import unnamed.MicroContextHolder

/**
 * The security tab: the home's mode (arm away, arm stay, disarm) with its exit delay, the banner
 * of alarms and offline devices, and the home's devices by room.
 */
class HomeArmedFragment : Fragment(), HomeArmedModeFrame.ITuyaArmedOnClickListener, DeviceListFewRoomStyleAdapter.OnCameraClick {
    private lateinit var control: ControlArmedViewModel
    private lateinit var home: ArmedHomeViewModel
    private lateinit var devices: DeviceViewModel
    private lateinit var toolbarDelegate: FragmentToolbarDelegate
    private lateinit var armedFrame: HomeArmedModeFrame
    private lateinit var banner: TextView
    private lateinit var adapter: DeviceListFewRoomStyleAdapter
    /**
     * The single open dialog of linking gateways. It is replaced on each state update and cleared
     * once no gateway is linking.
     */
    private var linkageDialog: AlertDialog? = null

    /** The mode asked for while its devices are checked. */
    private var pendingMode: String? = null
    private val favoriteService get() = MicroContextHolder.findService<DeviceFavoriteService>(DeviceFavoriteService::class.java.name)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.armed_fragment_home, container, false)
        val toolbar = root.findViewById<FragmentToolBar>(R.id.toolbar)
        val refresh = root.findViewById<SwipeRefreshLayout>(R.id.home_refresh)
        armedFrame = root.findViewById(R.id.home_armed_frame)
        banner = root.findViewById(R.id.home_banner)
        toolbarDelegate = FragmentToolbarDelegate(toolbar).apply { attach(requireActivity()) }
        // The SOS icon starts off and turns on only when an alarm event arrives.
        toolbarDelegate.updateSosIcon(false)
        SwipeSlideManager(root, toolbar, root.findViewById<AppBarLayout>(R.id.home_app_bar), CurrentHome.getHomeName(),
            SwipeSlideManager.OnSwipeRefreshEnable { refresh.isEnabled = it }, SwipeSlideManager.OnListStatusListener { true })
        val list = root.findViewById<RecyclerView>(R.id.home_device_list)
        list.layoutManager = CustomLineraLayoutManager(requireContext())
        adapter = DeviceListFewRoomStyleAdapter(requireContext(), this)
        list.adapter = adapter
        adapter.attachPresenter(HomeDevicePresenter())
        armedFrame.resetArmedView()
        armedFrame.setArmedOnClickListener(this)
        // Pull to refresh reissues every request and stops the spinner at once rather than waiting
        // for the answers.
        refresh.setOnRefreshListener {
            load()
            refresh.isRefreshing = false
        }
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The providers are keyed to this fragment, so the view models live as long as it does and
        // survive configuration changes.
        control = ViewModelProviders.of(this).get(ControlArmedViewModel::class.java)
        home = ViewModelProviders.of(this).get(ArmedHomeViewModel::class.java)
        devices = ViewModelProviders.of(this).get(DeviceViewModel::class.java)
        observeMode()
        observeBanner()
        // A null answer shows an empty list.
        devices.devices.observe(this, Observer { showDevices(it?.data.orEmpty()) })
        // Any change of favourites reloads the device covers; this listener is cleared in
        // onDestroy.
        favoriteService.setListener(object : DeviceFavoriteListener {
            override fun onFavoritesChanged(devIds: MutableList<String>) = devices.triggerCoverInit()
        })
        home.observeDeviceStatus(getString(R.string.hs_device_offline), getString(R.string.hs_all_device_available))
        home.observeAlarmState()
        // Runs after all observers are attached, so every answer is handled by them.
        load()
    }

    private fun load() {
        val sid = CurrentHome.getHomeId().toString()
        control.requestGatewayDevicesRefresh()
        control.requestDelayTimeRefresh()
        control.requestAlarmRefresh(sid)
        control.requestDpAbnormalRefresh(sid)
        control.requestHomeModeRefresh()
        home.refreshDeviceList(getString(R.string.hs_device_offline), getString(R.string.hs_all_device_available))
        devices.triggerCoverInit()
    }

    private fun observeMode() {
        control.gatewayDevicesResource.observe(this, Observer {
            // No gateway (a null or empty list) shows the gateway tip instead of enabling the mode
            // buttons.
            if (it?.data.isNullOrEmpty()) armedFrame.showGatewayTips() else armedFrame.enableModes()
        })
        control.delayTimeResource.observe(this, Observer { control.saveDelayTimes(it?.data) })
        control.bypassDetailResource.observe(this, Observer { })
        control.dpAbnormalResource.observe(this, Observer { })
        control.homeModeResource.observe(this, Observer { resource ->
            val data = resource?.data ?: return@Observer
            control.mode = data.mode
            toolbarDelegate.setMode(data.mode)
            // A loaded mode is shown with a countdown of 0; countdowns come from the arming events
            // below.
            armedFrame.setArmedMode(data.mode, 0)
            control.onHomeModeLoaded(data)
        })
        control.modeDevicesResource.observe(this, Observer { resource ->
            control.updateSelectedDevices(resource?.data)
            // Step two of arming: when a mode is pending, its devices are filtered, and the result
            // arrives through abnormalDevices.
            pendingMode?.let { control.filterDevicesForMode(it) }
        })
        control.abnormalDevices.observe(this, Observer { abnormal ->
            val mode = pendingMode ?: return@Observer
            // With no abnormal device, the mode is set at once. Otherwise each abnormal device is
            // listed as "name: room"; Continue sets the mode anyway and Cancel drops the request.
            if (abnormal.isNullOrEmpty()) {
                switchMode(mode)
            } else {
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.hs_abnormal_devices)
                    .setItems(abnormal.map { "${it.deviceName}: ${it.roomName}" }.toTypedArray(), null)
                    .setPositiveButton(R.string.hs_continue) { _, _ -> switchMode(mode) }
                    .setNegativeButton(R.string.hs_cancel) { _, _ -> pendingMode = null }
                    .show()
            }
        })
        control.modeValueResource.observe(this, Observer { resource ->
            if (resource?.data == null) {
                linkageDialog?.dismiss()
                resource?.message?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
                return@Observer
            }
            // A successful set marks every gateway of the last loaded gateway list as stage
            // "done".
            control.gatewayDevicesResource.value?.data?.forEach { gateway ->
                control.applyStageUpdate(RealModeResult.DataBean().apply { deviceId = gateway; stage = "done" })
            }
        })
        // States of "-2" are dropped before the linking dialog is drawn.
        control.homeStates.observe(this, Observer { states -> showLinkage(states.orEmpty().filter { it.state != "-2" }) })
        // An arming event feeds the count below with its mode and countdown; the event is assumed
        // non-null.
        home.armingEvents.observe(this, Observer { home.updateArmedCount(it!!.mode, it.countdown) })
        home.armedCountLiveData.observe(this, Observer { count ->
            count!!
            armedFrame.setArmedMode(count.mode, count.time)
            // Away mode shows the leaving text and any other mode the staying text. For example,
            // away with 30 gives the leaving text followed by " 30s".
            val leaving = count.mode == HomeArmedModeFrame.awayMode
            home.pushCountDownBanner(getString(if (leaving) R.string.home_security_protect_leaving else R.string.home_security_protect_staying) + " " + count.time + "s")
            showBanner(home.mAlarmBannerList)
        })
        // A mode change clears the alarm banner, redraws it and asks for the home mode again.
        home.modeEvents.observe(this, Observer {
            home.dismissAlarmBanner()
            showBanner(home.mAlarmBannerList)
            control.requestHomeModeRefresh()
        })
        home.alarmEvents.observe(this, Observer { toolbarDelegate.updateSosIcon(true) })
        home.countDownEvents.observe(this, Observer { armedFrame.setCountdown(it!!.mode, it.countdown) })
    }

    private fun observeBanner() {
        home.alarmBannerLiveData.observe(this, Observer { showBanner(it.orEmpty()) })
    }

    private fun showBanner(banners: List<String>) {
        // Banners are stacked one per line, and the view is hidden when there are none.
        banner.text = banners.joinToString("\n")
        banner.visibility = if (banners.isEmpty()) View.GONE else View.VISIBLE
    }

    /** The gateways still linking to the new mode; closed once none is. */
    private fun showLinkage(states: List<HomeStateBean>) {
        // Only gateways in state "-1" count as linking; for example, states A:-1 and B:0 list A
        // alone.
        val linking = states.filter { it.state == "-1" }
        if (linking.isEmpty()) {
            linkageDialog?.dismiss()
            linkageDialog = null
            return
        }
        // A gateway missing from the SDK's device cache is listed by its id.
        val names = linking.map { TuyaHomeSdk.getDataInstance().getDeviceBean(it.deviceId)?.name ?: it.deviceId }
        // The old dialog is closed first, so at most one is shown.
        linkageDialog?.dismiss()
        linkageDialog = AlertDialog.Builder(requireContext()).setTitle(R.string.hs_linking)
            .setItems(names.toTypedArray(), null).show()
    }

    private fun showDevices(list: List<DeviceBean>) {
        val rooms = TuyaHomeSdk.getDataInstance().getHomeRoomList(CurrentHome.getHomeId())
        // The rooms of the current home are set before the rows that point into them.
        adapter.setRooms(rooms.map { RoomUIBean(it.roomId, it.name) })
        adapter.updateData(list.mapTo(ArrayList()) { device ->
            HomeItemUIBean().apply {
                id = device.devId
                title = device.name
                iconUrl = device.iconUrl
                deviceBean = device
                // Category "sp" gives camera type 1; every other device gets type 0.
                cameraType = if (device.category == "sp") 1 else 0
                // A null online flag counts as offline.
                statusTip = getString(if (device.isOnline == true) R.string.hs_device_online else R.string.hs_device_offline)
                val room = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(device.devId)
                // A device with no room gets room id 0 and no room name.
                roomBelongId = room?.roomId ?: 0
                roomBelong = room?.name
            }
        })
    }

    /** Arming first checks the mode's devices; disarming is at once. */
    private fun askMode(mode: String) {
        pendingMode = mode
        // Step one of arming; the answer arrives at modeDevicesResource.
        control.requestModeRefresh(mode)
    }

    private fun switchMode(mode: String) {
        // Cleared first, so an abnormal-device result that arrives later cannot set the mode
        // again.
        pendingMode = null
        control.refreshDeviceStates()
        control.requestModeSet(mode)
    }

    override fun onAwayClicked() = askMode(HomeArmedModeFrame.awayMode)

    override fun onStayClicked() = askMode(HomeArmedModeFrame.stayMode)

    override fun onDisarmedClicked() = switchMode(HomeArmedModeFrame.disarmedMode)

    /** A camera's live view and settings are panels outside the app. */
    override fun onCameraClick(position: Int) {
    }

    override fun onCameraSettingsClick(position: Int) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the favourites listener set in onActivityCreated and releases the adapter.
        favoriteService.clearListener()
        adapter.destroy()
    }
}
