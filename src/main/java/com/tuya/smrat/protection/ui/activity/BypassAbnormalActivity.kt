/*
 * Shows the devices that arming reports as abnormal or ignored, and lets the user continue or
 * cancel the bypass. Intent extras supply the mode, the list type, the device ids and the gateway
 * ids. The list is filled once from those ids, then refreshed as gateways report ignored devices.
 * When ignoreType is 0, an alarm-list listener reacts to DP updates by clearing the cached devices
 * and asking each gateway in gatewayList again through the view model. The gateway listener merges
 * each reply into the list by device id, and the user's choice is posted on the event bus as a
 * RefreshEventBean before the screen closes.
 */
package com.tuya.smrat.protection.ui.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.alibaba.fastjson.JSONArray
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.security.base.bean.RefreshEventBean
import com.tuya.security.base.toolbar.ActivityToolBar
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.commonbiz.api.AbsDeviceService
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk
import com.tuya.smart.optimus.security.base.api.ITuyaSecurityBaseSdk
import com.tuya.smart.optimus.security.base.api.bean.armed.ArmModeStatus
import com.tuya.smart.optimus.security.base.api.iview.ITuyaGatewayListener
import com.tuya.smart.protectionbiz.microservice.AbsAlarmListService
import com.tuya.smart.protectionbiz.microservice.impl.AlarmListServiceImpl
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.adapter.ProtectDevicesAdapter
import com.tuya.smrat.protection.bean.ProtectionDeviceBean
import com.tuya.smrat.protection.viewModel.ZigBeeViewModel

import com.tuya.smrat.protection.ui.activity.AlarmListListener
import unnamed.BaseActivity
import unnamed.DeviceListHelper
import unnamed.LoadingHelper
import unnamed.ServiceFactory
import unnamed.ServiceRouter
import unnamed.ToastUtils
import unnamed.ViewModelLocator

class BypassAbnormalActivity : BaseActivity(), View.OnClickListener, ITuyaGatewayListener {
    /**
     * A value of 0 builds the list with DeviceListHelper and turns on the alarm-list listener; any
     * other value looks up each id in the home SDK's cached device data.
     */
    private var ignoreType = 0
    /**
     * Mode string passed to ArmModeStatus.valueOfMode when ignore requests are sent again; the
     * CURRENT_MODE extra replaces this default.
     */
    private var currentMode: String = "0"
    private var ignoreList = ArrayList<String>()
    private lateinit var familyService: AbsFamilyService
    private lateinit var deviceService: AbsDeviceService
    private lateinit var alarmListService: AlarmListServiceImpl
    private lateinit var securityBaseSdk: ITuyaSecurityBaseSdk
    /**
     * Devices gathered from gateway replies; each DP update clears it, so the replies that follow
     * rebuild it.
     */
    private val devices = arrayListOf<ProtectionDeviceBean>()

    private val deviceAdapter: ProtectDevicesAdapter by lazy {
        ServiceFactory.createDeviceAdapter(ArrayList())
    }

    private val zigBeeViewModel: ZigBeeViewModel by lazy {
        ViewModelLocator.getViewModel(this, ZigBeeViewModel::class.java)
    }

    private var gatewayList = ArrayList<String>()

    /**
     * devId and dps are not inspected: any DP update empties the cache and asks each gateway again
     * with currentMode, and the new list arrives through onIgnoreDeviceFromGateway.
     */
    private val alarmListener: AlarmListListener = object : AlarmListListener {
        override fun onDpsUpdate(devId: String, dps: String) {
            devices.clear()
            setArmModeForGateways(currentMode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protection_activity_bypass_abnormal)
        // Must run first, because the list and listener setup below read ignoreType, ignoreList
        // and the services assigned here.
        readIntentExtras()
        initRecyclerView()
        initListeners()
        observeModeChanges()
    }

    private fun observeModeChanges() {
        // Any error from the view model hides the loading indicator and shows the message as a
        // toast.
        zigBeeViewModel.errorMessage.observe(this, Observer {
            LoadingHelper.hide()
            ToastUtils.show(this, it)
        })
    }

    private fun readIntentExtras() {
        currentMode = intent.getStringExtra("CURRENT_MODE")
        ignoreType = intent.getIntExtra("IGNORE_TYPE", 0)
        ignoreList = intent.getStringArrayListExtra("IGNORE_LIST")
        gatewayList = intent.getStringArrayListExtra("GATEWAY_LIST")
        familyService = ServiceFactory.getService(AbsFamilyService::class.java)
        deviceService = ServiceFactory.getService(AbsDeviceService::class.java)
        alarmListService =
            ServiceRouter.getInstance().getService(AbsAlarmListService::class.java.name) as AlarmListServiceImpl
        securityBaseSdk = TuyaOptimusSdk.getManager(ITuyaSecurityBaseSdk::class.java)
    }

    private fun initRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.protection_bypass_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = deviceAdapter
        if (ignoreType == 0) {
            // The ids are resolved against the value of familyService.b(), and each entry is
            // labelled with the abnormal-device string.
            val list = DeviceListHelper.getInstance().parseDeviceIds(
                ignoreList,
                familyService.b(),
                getString(R.string.hs_device_abnormal)
            )
            deviceAdapter.setNewData(list)
        } else {
            val list = ArrayList<ProtectionDeviceBean>()
            // Ids with no cached device bean are skipped, so the list can be shorter than
            // ignoreList.
            for (ignoreDevId in ignoreList) {
                TuyaHomeSdk.getDataInstance().getDeviceBean(ignoreDevId)?.apply {
                    list.add(
                        ProtectionDeviceBean(
                            ignoreDevId,
                            iconUrl,
                            name,
                            getString(R.string.hs_device_abnormal)
                        )
                    )
                }

            }
            deviceAdapter.setNewData(list)
        }

    }

    private fun initListeners() {
        findViewById<ActivityToolBar>(R.id.protection_bypass_toolbar).setLeftImageOnClickListener(
            this
        )
        findViewById<TextView>(R.id.protection_bypass_confirm_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.protection_bypass_cancel_tv).setOnClickListener(this)
        // Only the DeviceListHelper path listens for DP updates; the gateway listener below is
        // registered in both cases.
        if (ignoreType == 0) {
            alarmListService.setListener(alarmListener)
        }

        securityBaseSdk.newGatewayInstance(familyService.b()).registerGatewayListener(this)
    }

    /**
     * The toolbar back icon and the cancel button post BYPASS_CANCEL, and confirm posts
     * BYPASS_CONTINUE; each handled click then closes the screen.
     */
    override fun onClick(v: View?) {
        ViewTrackerAgent.onClick(v)
        when (v?.id) {
            R.id.toolbar_left_iv -> {
                TuyaSdk.getEventBus().post(RefreshEventBean("BYPASS_CANCEL"))
                finish()
            }
            R.id.protection_bypass_cancel_tv -> {
                TuyaSdk.getEventBus().post(RefreshEventBean("BYPASS_CANCEL"))
                finish()
            }
            R.id.protection_bypass_confirm_tv -> {
                TuyaSdk.getEventBus().post(RefreshEventBean("BYPASS_CONTINUE"))
                finish()
            }
        }
    }

    private fun setArmModeForGateways(mode: String) {
        for (gatewayId in gatewayList) {
            zigBeeViewModel.ignoreDevice(familyService.b(), gatewayId, ArmModeStatus.valueOfMode(mode))
        }
    }

    override fun onSecurityModeWillSwitchAfterDelay(countDownTime: Int) {}

    /**
     * The system back key differs from the toolbar icon: it sets result code 1002 and posts no
     * event.
     */
    override fun onBackPressed() {
        setResult(1002)
        finish()
    }

    override fun didReceiveUnusualDevice(deviceIds: ArrayList<String>?) {
    }

    override fun onIgnoreDeviceFromGateway(jsonArray: JSONArray?) {
        // A null payload is ignored and the current list stays as it is.
        if (jsonArray != null) {
            updateDeviceList(jsonArray)
        }
    }

    private fun updateDeviceList(array: JSONArray) {
        L.e("BYPASS", array.toString())
        val list = DeviceListHelper.getInstance()
            .parseDevices(array, familyService.b(), getString(R.string.hs_device_abnormal))
        // Merges by deviceId: new ids are appended in arrival order and repeats are dropped. For
        // example, cached A, B plus incoming B, C gives A, B, C.
        if (devices.isEmpty()) {
            devices.addAll(list)
        } else {
            for (device in list) {
                var isNeedAdd = true
                for (existing in devices) {
                    if (existing.deviceId == device.deviceId) {
                        isNeedAdd = false
                    }
                }
                if (isNeedAdd) {
                    devices.add(device)
                }
            }
        }
        // distinct() removes entries that are equal by the bean's equals, on top of the id check
        // above.
        deviceAdapter.setNewData(devices.distinct())
    }

    override fun onDestroy() {
        super.onDestroy()
        alarmListService.onDestroy()
        // Unregisters through a gateway instance obtained with the same familyService.b() argument
        // that was used to register.
        securityBaseSdk.newGatewayInstance(familyService.b()).unRegisterGatewayListener(this)
    }

    override fun getPageName(): String {
        return javaClass.simpleName
    }
}
