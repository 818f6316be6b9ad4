/*
 * Shows the devices that can belong to one security mode and lets the user choose which ones the
 * mode uses, then saves that choice. onCreate looks up the family service and the security SDK,
 * reads the "type" and "state" extras, builds the toolbar and list, and then observes the view
 * model, whose loaded rows fill the adapter. Row clicks keep the check flags of parent and child
 * rows in step through the indices stored on each row. Saving groups the checked rows by parent
 * into SaveModeSettingBean objects. In the "error" and "empty" states the save text is greyed out
 * and only tracks clicks; "error" also opens a notice dialog.
 */
package com.tuya.smrat.protection.ui.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.security.base.toolbar.ActivityToolBar
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk
import com.tuya.smart.optimus.security.base.api.ITuyaSecurityBaseSdk
import com.tuya.smart.optimus.security.base.api.bean.mode.SaveModeSettingBean
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.bean.ModeSettingDeviceTypeBean
import com.tuya.smrat.protection.viewModel.ModeSettingDeviceViewModel

import unnamed.BaseActivity
import unnamed.MicroContextHolder
import unnamed.ProtectModeSettingDeviceListAdapter
import unnamed.ProtectionDialog
import unnamed.ViewModelLocator
import unnamed.RouteNavigator

class ModeSettingDeviceListActivity : BaseActivity() {

    private lateinit var mAbsFamilyService: AbsFamilyService
    private lateinit var mTuyaSecurityBaseSdk: ITuyaSecurityBaseSdk
    private lateinit var mDialog: ProtectionDialog
    private lateinit var mProtectionDialogContent: View

    /**
     * Holds the mode code from the intent. "2" and "1" pick the away and stay titles, and the same
     * value is passed to both the load call and the save call.
     */
    var type: String = ""
        private set
    /**
     * Holds the intent's state. "error" or "empty" turns off saving, and any other value turns it
     * on.
     */
    private var state: String = ""

    private val viewModel by lazy {
        ViewModelProviders.of(this, ViewModelLocator.factory).get(ModeSettingDeviceViewModel::class.java)
    }

    /**
     * Built without synchronization because it is only read from onCreate and from UI click and
     * observer callbacks.
     */
    private val protectModeSettingDeviceListAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ProtectModeSettingDeviceListAdapter(ArrayList())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protection_activity_mode_setting_device_list)
        mAbsFamilyService = MicroContextHolder.getServiceManager().findService(AbsFamilyService::class.java.name)
        mTuyaSecurityBaseSdk = TuyaOptimusSdk.getManager(ITuyaSecurityBaseSdk::class.java)
        // These calls must run in this order. The toolbar reads type and state, and the load in
        // observeData passes type.
        readIntentExtras()
        initViews()
        observeData()
    }

    private fun readIntentExtras() {
        type = intent.getStringExtra("type")
        state = intent.getStringExtra("state")
    }

    private fun initViews() {
        // These are created first because showArmedChangingDialog, which the "error" branch below
        // calls, uses both lateinit fields.
        mDialog = ProtectionDialog(this)
        mProtectionDialogContent = View.inflate(this, R.layout.protection_dialog_content_textview, null)

        findViewById<ActivityToolBar>(R.id.protection_tool_bar).apply {
            setLeftImageRes(R.drawable.protection_ic_back)
            when {
                type == "2" -> setCenterTitle(getString(R.string.home_security_mode_away))
                type == "1" -> setCenterTitle(getString(R.string.home_security_mode_stay))
                else -> setCenterTitle(getString(R.string.hs_security_modes))
            }
            setRightText(getString(R.string.home_security_mode_save))
            when (state) {
                "error" -> {
                    showArmedChangingDialog()
                    setRightTextColor(ContextCompat.getColor(this@ModeSettingDeviceListActivity, R.color.color_8A8E91))
                    setsetRightTextOnClickListener(ErrorTipClickListener)
                }
                "empty" -> {
                    setRightTextColor(ContextCompat.getColor(this@ModeSettingDeviceListActivity, R.color.color_8A8E91))
                    setsetRightTextOnClickListener(EmptyTipClickListener)
                }
                else -> setsetRightTextOnClickListener {
                    ViewTrackerAgent.onClick(it)
                    // Maps each parent id to the checked child device ids under it. The parent ids
                    // become gatewayId values in the saved beans.
                    val settings = hashMapOf<String?, ArrayList<String?>>()
                    protectModeSettingDeviceListAdapter.data.forEach {
                        // Unchecked rows, fixed rows and rows with an empty deviceId are left out
                        // of the save.
                        if (it.isCheck && !it.isFixed && !TextUtils.isEmpty(it.deviceId)) {
                            when(it.itemType) {
                                ModeSettingDeviceTypeBean.middleType -> {
                                    // A child row's id is appended to its parent's list, and the
                                    // list is created the first time that parent appears. For
                                    // example, children D1 and D2 under parent G1 become {G1: [D1,
                                    // D2]}.
                                    settings[it.parentId]?.add(it.deviceId) ?: settings.put(it.parentId, arrayListOf(it.deviceId))
                                }
                                // A checked top row makes sure its own key exists, but it keeps
                                // any children already collected. A checked top row with no
                                // checked children is therefore saved with an empty list.
                                ModeSettingDeviceTypeBean.topType -> settings[it.deviceId] = settings[it.deviceId] ?: arrayListOf()
                            }
                        }
                    }

                    val modeSettingList = arrayListOf<SaveModeSettingBean>()
                    // The map is a HashMap, so the order of the beans follows hash order and not
                    // list order.
                    settings.forEach { (gatewayId, deviceIds) ->
                        modeSettingList.add(SaveModeSettingBean().also {
                            it.gatewayId = gatewayId
                            it.deviceIds = deviceIds
                        })
                    }

                    // An empty list means nothing was checked. A tip is shown and no save request
                    // is sent.
                    if (modeSettingList.isEmpty()) {
                        showToast(R.string.hs_mode_setting_device_tips)
                    } else {
                        // On success the screen closes. On error it stays open and shows the
                        // returned message.
                        mTuyaSecurityBaseSdk.newModeSettingInstance(mAbsFamilyService.b()).saveDeviceListWithMode(type, modeSettingList,
                                object : ITuyaResultCallback<Boolean> {
                                    override fun onSuccess(result: Boolean?) {
                                        finish()
                                    }

                                    override fun onError(errorCode: String?, errorMessage: String?) {
                                        showToast(errorMessage)
                                    }

                                })
                    }
                }
            }
            setLeftImageOnClickListener {
                ViewTrackerAgent.onClick(it)
                finish()
            }
        }

        findViewById<RecyclerView>(R.id.protection_rv).run {
            layoutManager = LinearLayoutManager(this@ModeSettingDeviceListActivity)
            adapter = this@ModeSettingDeviceListActivity.protectModeSettingDeviceListAdapter
            // The payload strings ask the adapter for a partial rebind of the name style or the
            // selection mark rather than a full rebind.
            protectModeSettingDeviceListAdapter.setOnItemClickListener { adapter, _, position ->
                val item = protectModeSettingDeviceListAdapter.data[position]

                when (item.itemType) {
                    ModeSettingDeviceTypeBean.topType -> {
                        // A checked parent that has children is unchecked only after its flag says
                        // that every child is unselected. A parent with no children is unchecked
                        // at once. Its children are never changed here.
                        if (item.isCheck) {
                            if (item.hasSubDevice) {
                                if (item.isAllSubDeviceUnSelected) {
                                    item.isCheck = false
                                    adapter.notifyItemChanged(position, "changeZigbeeNameStatus")
                                }
                            } else {
                                item.isCheck = false
                                adapter.notifyItemChanged(position, "changeZigbeeNameStatus")
                            }
                        } else {
                            if (item.hasSubDevice) {
                                // Checking an unchecked parent checks all its children. For
                                // example, begin 3 and end 5 check rows 3, 4 and 5, and the count
                                // passed on is 5 - 3 + 1 = 3.
                                for (i in item.childBeginIndex..item.childEndIndex) {
                                    protectModeSettingDeviceListAdapter.data[i].isCheck = true
                                }
                                // child range is inclusive on both ends
                                adapter.notifyItemRangeChanged(item.childBeginIndex, item.childEndIndex - item.childBeginIndex + 1, "changeSelectedStatus")
                            }
                            item.isAllSubDeviceUnSelected = false
                            item.isCheck = true
                            adapter.notifyItemChanged(position, "changeZigbeeNameStatus")
                        }
                    }
                    ModeSettingDeviceTypeBean.middleType -> {
                        // Fixed child rows do not respond to taps.
                        if (item.isFixed) return@setOnItemClickListener
                        if (item.isCheck) {
                            item.isCheck = false
                            adapter.notifyItemChanged(position, "changeSelectedStatus")
                            // The row has already been unchecked, so it is not counted here. The
                            // scan stops at the first other checked, non-fixed row with the same
                            // parent. If the scan reaches the last index without stopping, the
                            // parent is flagged as having every child unselected, so the next tap
                            // on the parent unchecks it.
                            for ((i, deviceItem) in protectModeSettingDeviceListAdapter.data.withIndex()) {
                                if (!deviceItem.isFixed && deviceItem.parentId == item.parentId && deviceItem.isCheck) {
                                    break
                                }
                                // parentIndex -1 means no parent.
                                if (i == protectModeSettingDeviceListAdapter.data.size - 1 && item.parentIndex >= 0) {
                                    protectModeSettingDeviceListAdapter.data[item.parentIndex].isAllSubDeviceUnSelected = true
                                    adapter.notifyItemChanged(item.parentIndex, "changeZigbeeNameStatus")
                                }
                            }
                        } else {
                            // Checking a child also checks its parent and clears the parent's
                            // all-unselected flag, which keeps the parent from being unchecked
                            // while a child is on.
                            item.isCheck = true
                            adapter.notifyItemChanged(position, "changeSelectedStatus")
                            if (item.parentIndex >= 0) {
                                protectModeSettingDeviceListAdapter.data[item.parentIndex].isCheck = true
                                protectModeSettingDeviceListAdapter.data[item.parentIndex].isAllSubDeviceUnSelected = false
                                adapter.notifyItemChanged(item.parentIndex, "changeZigbeeNameStatus")
                            }
                        }
                    }
                    else -> return@setOnItemClickListener
                }
            }
        }
    }

    private fun observeData() {
        // A null list is ignored. A non-empty list replaces the adapter data. An empty list shows
        // the blank page and hides its add-device button.
        viewModel.loadDeviceTypes(mAbsFamilyService.b(), type).observe(this, Observer {
            if (it != null) {
                if (it.isNotEmpty()) {
                    protectModeSettingDeviceListAdapter.setNewData(it)
                } else {
                    findViewById<View>(R.id.protection_blank_page).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.blank_page_add_device_tv).visibility = View.GONE
                }
            }
        })
        // Every error message the view model posts is shown as a toast.
        viewModel.getErrorMessage().observe(this, Observer {
            showToast(it)
        })
    }

    /**
     * This is called from initViews only in the "error" state. Confirming opens the home route
     * built from the app scheme plus "://home". Cancel gets only its text set here.
     */
    private fun showArmedChangingDialog() {
        mDialog.run {
            setTitleText(getString(R.string.hs_notice_when_armed_changing_title))
            setCancelText(getString(R.string.ty_cancel))
            setConfirmText(getString(R.string.hs_notice_when_armed_changing_confirm))
            setTitleTextColor(Color.BLACK)
            setCancelTextColor(Color.GRAY)
            setContent(mProtectionDialogContent, Gravity.BOTTOM)
            setOnConfirmClickListener {
                ViewTrackerAgent.onClick(it)
                RouteNavigator.navigate(this@ModeSettingDeviceListActivity, getString(R.string.app_scheme) + "://home")
            }
            show()
        }
    }

    /**
     * Reports the activity's simple class name as its page name.
     */
    override fun getPageName(): String = javaClass.simpleName
}
