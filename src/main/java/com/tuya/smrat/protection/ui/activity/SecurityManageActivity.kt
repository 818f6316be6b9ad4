/*
 * Shows a settings screen whose list holds the home's emergency contacts, framed by a header of
 * setting rows and a footer add button, and routes each tap to another page. onCreate builds the
 * views, reads the starting mode from the intent, starts the contact fetch behind a loading
 * indicator, wires the clicks and then observes two view models. Their LiveData updates the list,
 * the contact icon and the monitoring text. The click handlers read monitorState and modeState to
 * choose where to navigate, while onResume reloads the service state every time and reloads the
 * contacts only when the screen is returned to.
 */
package com.tuya.smrat.protection.ui.activity

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.security.base.adapter.BaseQuickAdapter
import com.tuya.security.base.bean.DisarmedEvent
import com.tuya.security.base.bean.DisarmedEventBean
import com.tuya.security.base.toolbar.ActivityToolBar
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.optimus.security.base.api.bean.emergency.EmergencyContactBean
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.tysecurity.bean.ContactBean
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.bean.ModeState
import com.tuya.smrat.protection.viewModel.EmergencyViewModel
import com.tuya.smrat.protection.viewModel.MonitorViewModel

import unnamed.DelaySettings
import unnamed.LoadingHelper
import unnamed.MonitorDialog
import unnamed.RouteNavigator
import unnamed.ServiceFactory
import unnamed.ToastUtils
import unnamed.TrackerManager
import unnamed.ViewModelLocator
import unnamed.BaseActivity

/**
 * 安防设置相关
 * 主要进入集家模式设置，报警人设置，推送消息设置，安防事件设置等页面
 *
 * 1、集家模式判断、跳转
 * 2、查看与设置值班人
 * 3、推送消息设置
 * 4、安防事件
 */
class SecurityManageActivity : BaseActivity(), View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener,
    DisarmedEvent {

    /**
     * Stays false until the first onResume, so that pass skips the contact fetch that initData has
     * already started.
     */
    private var resumed = false
    /**
     * Starts from the intent extra "mode_state" (0 if absent) and is later replaced by bus events;
     * openModeSetting compares it with the disarmed mode value.
     */
    private var modeState: Int = 0
    /**
     * Holds the last service state passed to updateMonitorStateText and is sent as
     * MONITOR_SERVICE_TYPE; it stays 0 until a state arrives.
     */
    private var monitorState = 0
    private lateinit var familyService: AbsFamilyService
    /**
     * Shown instead of the contact pages when the service state is 2; its go button calls back
     * into onClick.
     */
    private lateinit var monitorDialog: MonitorDialog
    private val emergencyViewModel by lazy { ViewModelLocator.obtain(this,
        EmergencyViewModel::class.java) }
    private val monitorViewModel by lazy { ViewModelLocator.obtain(this,
        MonitorViewModel::class.java) }
    /**
     * Starts with an empty list; the contacts observer replaces its data through setNewData.
     */
    private val contactsAdapter by lazy { ServiceFactory.createContactsAdapter(0, ArrayList<EmergencyContactBean>()) }
    private lateinit var headerView: View
    private lateinit var footerView: View

    /**
     * initViews must run first, because bindClickListeners and observeViewModels use the lateinit
     * headerView, footerView and monitorDialog that it assigns.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        initData()
        bindClickListeners()
        observeViewModels()
    }

    private fun initViews() {
        setContentView(R.layout.protection_activity_security_manage)
        findViewById<ActivityToolBar>(R.id.security_manage_toolbar).setCenterTitle(getString(R.string.hs_settings))
        val listView: RecyclerView = findViewById(R.id.security_manage_recycler_view)
        listView.layoutManager = LinearLayoutManager(this)
        listView.adapter = contactsAdapter
        headerView = View.inflate(this, R.layout.protection_layout_emergency_header, null)
        footerView = View.inflate(this, R.layout.protection_layout_emergency_footer, null)
        // The header and footer are adapter rows, so their child views are found through
        // headerView and footerView, not the activity layout.
        contactsAdapter.addHeaderView(headerView)
        contactsAdapter.addFooterView(footerView)
        monitorDialog = MonitorDialog(this)
    }

    private fun initData() {
        modeState = this.intent?.extras?.getInt("mode_state") ?: 0
        // Registered here and unregistered in onDestroy; events arrive in onEventMainThread.
        TuyaSdk.getEventBus().register(this)
        familyService = ServiceFactory.getService(AbsFamilyService::class.java)
        // Hidden again by either the contacts observer or the error observer, whichever fires.
        LoadingHelper.showLoading(this)
        emergencyViewModel.fetchContacts(familyService.getCurrentHomeId())
        contactsAdapter.onItemChildClickListener = this
    }

    private fun bindClickListeners() {
        headerView.findViewById<RelativeLayout>(R.id.security_manage_mode_rl).setOnClickListener(this)
        headerView.findViewById<RelativeLayout>(R.id.security_manage_monitor_rl).setOnClickListener(this)
        headerView.findViewById<RelativeLayout>(R.id.security_manage_notification_rl).setOnClickListener(this)
        headerView.findViewById<RelativeLayout>(R.id.security_manage_event_rl).setOnClickListener(this)
        headerView.findViewById<ImageView>(R.id.security_manage_emergency_iv).setOnClickListener(this)
        headerView.findViewById<RelativeLayout>(R.id.security_manage_arm_reminder).setOnClickListener(this)
        headerView.findViewById<RelativeLayout>(R.id.security_manage_cloud_rl).setOnClickListener(this)
        headerView.findViewById<RelativeLayout>(R.id.security_manage_face_rl).setOnClickListener(this)

        findViewById<ActivityToolBar>(R.id.security_manage_toolbar).setLeftImageOnClickListener(this)
        footerView.findViewById<TextView>(R.id.emergency_add_contact_tv).setOnClickListener(this)

        // The dialog's go button reaches onClick under the id monitor_resubmit_go_tv.
        monitorDialog.setOnGoClickListener(this)
    }


    private fun observeViewModels() {
        emergencyViewModel.getErrorMessage().observe(this, Observer { msg ->
            ToastUtils.showToast(this, msg)
            LoadingHelper.hideLoading()
        })

        emergencyViewModel.getContacts().observe(this, Observer { contracts ->
            if (contracts != null && contracts.size > 0) {
                // The icon is visible only when at least one contact exists; INVISIBLE keeps its
                // space in the header.
                headerView.findViewById<ImageView>(R.id.security_manage_emergency_iv).visibility = View.VISIBLE
            } else {
                headerView.findViewById<ImageView>(R.id.security_manage_emergency_iv).visibility = View.INVISIBLE
            }
            contactsAdapter.setNewData(contracts)
            LoadingHelper.hideLoading()
        })
        emergencyViewModel.getSuccessMessage().observe(this, Observer {
            // Opens the same page as the cloud row.
            startActivity(Intent(this, VideoCloudExcessActivity::class.java))
        })

        monitorViewModel.getErrorMessage().observe(this, Observer { msg ->
            ToastUtils.showToast(this, msg)
            LoadingHelper.hideLoading()
        })

        monitorViewModel.getServiceState().observe(this, Observer { service ->
            service?.state?.let { it -> updateMonitorStateText(it) }
        })
    }

    override fun onClick(v: View) {
        // The tracker is told about every click before the id is dispatched.
        ViewTrackerAgent.onClick(v)
        when (v.id) {
            R.id.toolbar_left_iv -> finish()
            R.id.security_manage_mode_rl -> openModeSetting()
            R.id.security_manage_monitor_rl -> {
                TrackerManager.getInstance().event("87738d3010ded155274f5b70f4e777f1")
                val bundle = Bundle()
                // Sends monitorState as read at click time, so it is 0 if no state has loaded yet.
                bundle.putInt("MONITOR_SERVICE_TYPE", monitorState)
                RouteNavigator.navigate(RouteNavigator.buildUrl(this, "monitoring", bundle))
            }
            R.id.security_manage_notification_rl ->
                RouteNavigator.navigate(RouteNavigator.buildUrl(this, "securityNotifySetting"))
            R.id.security_manage_event_rl -> {
                TrackerManager.getInstance().event("eb391c4f9b870d1498f73db1a5cb974b")
                startActivity(Intent(this, RecordingEventActivty::class.java))
            }
            R.id.security_manage_emergency_iv -> {
                //紧急联系人
                val serviceState = monitorViewModel.getServiceState().value
                // State 2 blocks contact editing and shows the dialog of type 1; otherwise the
                // ordering page opens with 201 as the last buildUrl argument.
                if (serviceState != null && serviceState.state == 2) {
                    //托管
                    monitorDialog.setType(1)
                    monitorDialog.show()
                } else {
                    val bundle = Bundle()
                    bundle.putBoolean("EMERGENVY_FROM_LOCAL", false)
                    RouteNavigator.navigate(RouteNavigator.buildUrl(this, "emergencyOrder",
                        bundle, 201))
                }
            }
            R.id.security_manage_arm_reminder -> {
                RouteNavigator.navigate(RouteNavigator.buildUrl(this, "armReminder"))
            }
            R.id.emergency_add_contact_tv -> {
                val serviceState = monitorViewModel.getServiceState().value
                // Same state check as the contact icon; otherwise emergencyAdd opens with an empty
                // ContactBean serialized to JSON and 200 as the last argument.
                if (serviceState != null && serviceState.state == 2) {
                    monitorDialog.setType(1)
                    monitorDialog.show() //托管
                } else {
                    val bundle = Bundle()
                    bundle.putBoolean("EMERGENVY_FROM_LOCAL", false)
                    bundle.putString("EMERGENVY_CONTACT_BEAN", JSON.toJSONString(ContactBean()))
                    RouteNavigator.navigate(RouteNavigator.buildUrl(this, "emergencyAdd",
                        bundle, 200))
                }
            }

            R.id.monitor_resubmit_go_tv -> {
                val bundle = Bundle()
                bundle.putInt("MONITOR_SERVICE_TYPE", monitorState)
                RouteNavigator.navigate(
                    RouteNavigator.buildUrl(this, "monitoringProf", bundle))
                // Navigation comes first; the dialog is dismissed only when showing, since this id
                // can be clicked from it.
                if (monitorDialog.isShowing) {
                    monitorDialog.dismiss()
                }
            }

            R.id.security_manage_cloud_rl ->
                startActivity(Intent(this, VideoCloudExcessActivity::class.java))
            R.id.security_manage_face_rl -> {
                // Only devices of category "sp" whose attribute has either tested bit set are
                // kept; for example, attribute 0x8000 gives 0x8000 and 0x8000 = 0x8000, which is
                // not 0, so that device is kept.
                val deviceList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(familyService.getCurrentHomeId())
                if (deviceList.isEmpty()) {
                    ToastUtils.showToast(this, resources.getString(R.string.hs_no_ai_device))
                    return
                }
                val aiDevices = mutableListOf<DeviceBean>()
                deviceList.forEach {
                    if (it.productBean.category == "sp"
                        && (it.attribute and 0x8000L != 0L || it.attribute and 0x10000000L != 0L)
                    ) {
                        aiDevices.add(it)
                    }
                }
                if (aiDevices.isEmpty()) {
                    ToastUtils.showToast(this, resources.getString(R.string.hs_no_ai_device))
                    return
                }
                // The flag is set before navigating, and only the first matching device's devId is
                // passed on.
                DelaySettings.set("hidden_face_switch", true)
                val cameraUUID = aiDevices.first().devId
                val bundle = Bundle()
                bundle.putString("extra_camera_uuid", cameraUUID)
                RouteNavigator.navigate(RouteNavigator.buildUrl(this,
                    "camera_face_recognition", bundle))
            }
        }
    }


    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Only clicks on a contact row's root layout are handled; other child views are ignored.
        if (view?.id == R.id.protection_emergency_root_rl) {
            //紧急联系人
            val serviceState = monitorViewModel.getServiceState().value
            if (serviceState != null && serviceState.state == 2) {
                //托管
                monitorDialog.setType(1)
                monitorDialog.show()
            } else {
                val bundle = Bundle()
                bundle.putBoolean("EMERGENVY_FROM_LOCAL", false)
                // The position is used directly as the index into the current contacts list to
                // pick the contact to edit.
                bundle.putString("EMERGENVY_CONTACT_BEAN", JSON.toJSONString(emergencyViewModel.getContacts().value?.get(position)))
                RouteNavigator.navigate(RouteNavigator.buildUrl(this, "emergencyAdd", bundle, 200))
            }
        }
    }

    /**
     * 修改后回调
     */
    public override fun onResume() {
        super.onResume()
        // The monitoring state is loaded on open and on every return, as activation may change it.
        monitorViewModel.fetchServiceState(familyService.getCurrentHomeId())
        // Later resumes, for example after returning from emergencyAdd, reload the contacts
        // without showing the loading indicator.
        if (resumed) {
            emergencyViewModel.fetchContacts(familyService.getCurrentHomeId())
        }
        // Set after the check, so only the first resume skips the reload.
        resumed = true
    }

    override fun onEventMainThread(disarmedEvent: DisarmedEventBean) {
        // Events of 10000 leave modeState as it is; any other value replaces it.
        if (disarmedEvent.event != 10000) {
            modeState = disarmedEvent.event
        }
    }

    /**
     * Sends "empty" when the home has no devices, "ok" only when modeState equals the disarmed
     * mode value, and "error" for any other mode.
     */
    private fun openModeSetting(){
        val devices = TuyaHomeSdk.getDataInstance().getHomeDeviceList(familyService.getCurrentHomeId())
        if (devices.size == 0){
            val bundle = Bundle()
            bundle.putString("state", "empty")
            RouteNavigator.navigate(RouteNavigator.buildUrl(this, "modeSetting",bundle))
        }else{
            if(modeState != ModeState.MODE_DISARMED.value()) {
                val bundle = Bundle()
                bundle.putString("state", "error")
                RouteNavigator.navigate(RouteNavigator.buildUrl(this, "modeSetting",bundle))
            }else{
                val bundle = Bundle()
                bundle.putString("state", "ok")
                RouteNavigator.navigate(RouteNavigator.buildUrl(this, "modeSetting",bundle))
            }
        }

    }

    /**
     * 显示监控服务状态
     * 0 未设置
     * 1 自行监控
     * 2 专业监控
     */
    private fun updateMonitorStateText(k: Int) {
        // Stored even for values outside 0–2, but the text changes only for those three; any other
        // value keeps the previous text.
        monitorState = k
        when (k) {
            0 -> headerView.findViewById<TextView>(R.id.security_manage_monitor_state_tv)
                .text = getString(R.string.hs_security_not_set)
            1 -> headerView.findViewById<TextView>(R.id.security_manage_monitor_state_tv)
                .text = getString(R.string.hs_security_self_monitoring)
            2 -> headerView.findViewById<TextView>(R.id.security_manage_monitor_state_tv)
                .text = getString(R.string.hs_security_pro_monitoring)
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData, so no events are delivered after destruction.
        TuyaSdk.getEventBus().unregister(this)
    }

    override fun getPageName(): String {
        // Uses the class's simple name as the page name.
        return javaClass.simpleName
    }
}
