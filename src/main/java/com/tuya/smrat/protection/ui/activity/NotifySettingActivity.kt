/*
 * Shows a list of notification settings, loads it and the push categories through
 * NotifySettingViewModel, and writes switch changes back through it. Adapter callbacks route here:
 * item taps open a config page by position, and switch toggles pass service-level and contact
 * checks before setNotifyMode sends the update. selectedIndex and switchOn are set before each
 * request so the updateResult and updateError observers can patch the chosen row through
 * updateSelectedStatus. A loading indicator is shown before each load or update and hidden by
 * whichever observer or dialog button fires next.
 */
package com.tuya.smrat.protection.ui.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.security.base.adapter.BaseQuickAdapter
import com.tuya.security.base.toolbar.ActivityToolBar
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.tysecurity.bean.ServiceLevel
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.bean.NotifySettingItemBean
import com.tuya.smrat.protection.bean.ServiceInfoBean
import com.tuya.smrat.protection.listeners.ITuyaSwitchOnListener
import com.tuya.smrat.protection.viewModel.MonitorViewModel
import com.tuya.smrat.protection.viewModel.NotifySettingViewModel

import unnamed.BaseActivity
import unnamed.CloudBindRouter
import unnamed.LoadingHelper
import unnamed.NotificationPermissionUtil
import unnamed.NotifySettingAdapter
import unnamed.OSUtils
import unnamed.RouteBuilder
import unnamed.RouteNavigator
import unnamed.TYSecurityCachManager
import unnamed.ServiceFactory
import unnamed.ToastUtils
import unnamed.ViewModelLocator

/**
 * Acts as listener for the toolbar, for adapter child clicks and for adapter switch toggles, so
 * all user input arrives at this one instance.
 */
class NotifySettingActivity : BaseActivity(), View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, ITuyaSwitchOnListener {
    /**
     * Created on first access, which happens in onCreate through loadFamilyData.
     */
    private val viewModel: NotifySettingViewModel by lazy {
        ViewModelLocator.provideViewModel(this, NotifySettingViewModel::class.java)
    }

    private val monitorViewModel: MonitorViewModel by lazy {
        ViewModelLocator.provideViewModel(this, MonitorViewModel::class.java)
    }

    /**
     * Starts empty and gets its rows only when settingItems emits.
     */
    private val mAdapter: NotifySettingAdapter by lazy {
        ServiceFactory.provideAdapter(ArrayList())
    }

    /**
     * True when the last status sent by setNotifyMode was 1; updateSelectedStatus uses it to
     * choose which value to write.
     */
    private var switchOn = true
    /**
     * Row position that the pending update or revert applies to.
     */
    private var selectedIndex = 0
    /**
     * Stays false until the first onResume has run, so the load requested in onCreate is not
     * repeated.
     */
    private var isFirst = false
    /**
     * Passed with every binding route opened from the contact hint.
     */
    private val REQUEST_CODE = 110

    /**
     * Assigned in loadFamilyData; a read before onCreate reaches that point throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var absFamilyService: AbsFamilyService

    override fun getPageName() = NotifySettingActivity::class.java.name

    /**
     * The order matters: the adapter is attached before data can arrive, and absFamilyService is
     * assigned before any observer or resume reads it. Observers registered after the load calls
     * still get the latest LiveData value once the activity starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protection_activity_notify_setting)
        initToolbarAndRecycler()
        loadFamilyData()
        initListeners()
        observeViewModel()
    }

    private fun initToolbarAndRecycler() {
        val toolbar = findViewById<ActivityToolBar>(R.id.notify_setting_toolbar)
        toolbar.setCenterTitle(getString(R.string.home_security_notification_settings))
        toolbar.setLeftImageOnClickListener(this)

        findViewById<RecyclerView>(R.id.notify_setting_recycler_view).apply {
            layoutManager = LinearLayoutManager(this@NotifySettingActivity)
            adapter = this@NotifySettingActivity.mAdapter
        }
    }

    private fun loadFamilyData() {
        // Fetched once and reused by every later load and category update.
        absFamilyService = ServiceFactory.getService(AbsFamilyService::class.java)
        LoadingHelper.show(this)
        viewModel.loadSettingItems()
        // Uses the same b() argument that every category update passes.
        viewModel.loadPushCategory(absFamilyService.b())
    }

    private fun initListeners() {
        mAdapter.setSwitchOnListener(this)
        mAdapter.setOnItemChildClickListener(this)
    }

    private fun observeViewModel() {
        viewModel.apply {
            // A load error only hides the loader and shows a toast; the list keeps its current
            // rows.
            errorMessage.observe(this@NotifySettingActivity, Observer<String> { message ->
                LoadingHelper.hide()
                ToastUtils.showErrorToast(this@NotifySettingActivity, message)
            })

            settingItems.observe(this@NotifySettingActivity, Observer<ArrayList<NotifySettingItemBean>> { items ->
                LoadingHelper.hide()
                mAdapter.setNewData(items)
            })

            // Shared observer that only hides the loader; the category data itself is not used on
            // this page.
            pushCategory.observe(this@NotifySettingActivity, PushCategoryObserver)

            // Any emitted result, whatever its value, marks the selected row with the requested
            // state.
            updateResult.observe(this@NotifySettingActivity, Observer<Boolean> { isSuccess ->
                LoadingHelper.hide()
                updateSelectedStatus(true)
            })

            // On failure the row is set to the opposite of the requested state, so the switch
            // returns to where it was.
            updateError.observe(this@NotifySettingActivity, Observer<String> { message ->
                LoadingHelper.hide()
                ToastUtils.showErrorToast(this@NotifySettingActivity, message)
                updateSelectedStatus(false)
            })
        }

        monitorViewModel.serviceInfo.observe(this, Observer<ServiceInfoBean> {
            // it may be null; the safe calls then pass nulls on to openCloudBind.
            CloudBindRouter.openCloudBind(this, absFamilyService.b(), absFamilyService.c(), it?.serviceType, it?.code, it?.channelId, it?.dealerId)
        })
    }


    override fun onClick(v: View?) {
        ViewTrackerAgent.onClick(v)
        // Only the toolbar's left image is handled; the tracker records every click first.
        when (v?.id) {
            R.id.toolbar_left_iv -> finish()
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Position 0 needs notification permission; on KITKAT or newer, a missing permission shows
        // the prompt instead of the page, while older versions open it anyway. Positions 2 and 3
        // need a service level other than NO_SERVICE and STANDARD, otherwise a limit toast is
        // shown. Position 1 always opens, and any other position is ignored.
        when (position) {
            0 -> {
                if (NotificationPermissionUtil.isNotificationEnabled(this)) {
                    openConfigPage(position)
                } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    showPushPermissionDialog()
                } else {
                    openConfigPage(position)
                }
            }
            1 ->  {
                openConfigPage(position)
            }
            2 ->  {
                if (TYSecurityCachManager.getInstance().getServiceLevel() != ServiceLevel.NO_SERVICE &&
                    TYSecurityCachManager.getInstance().getServiceLevel() != ServiceLevel.STANDARD) {
                    openConfigPage(position)
                } else {
                    ToastUtils.showToast(this, resources.getString(R.string.hs_package_level_limit))
                }
            }
            3 ->  {
                if (TYSecurityCachManager.getInstance().getServiceLevel() != ServiceLevel.NO_SERVICE &&
                    TYSecurityCachManager.getInstance().getServiceLevel() != ServiceLevel.STANDARD) {
                    openConfigPage(position)
                } else {
                    ToastUtils.showToast(this, resources.getString(R.string.hs_package_level_limit))
                }
            }
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        // Reload only when coming back to the page, not on the first resume
        if (isFirst) {
            LoadingHelper.show(this)
            viewModel.loadPushCategory(absFamilyService.b())
        }
        // Set after the check, so the resume right after onCreate skips the reload because
        // loadFamilyData already requested it.
        isFirst = true
    }

    /**
     * Sends status 1, where onSwitchSuccess sends 0. Rows 0 and 1 skip the checks. Rows above 1
     * need a paid service level, and a user with an empty mobile gets the contact hint instead of
     * an update. A null user skips the hint and sends the update.
     */
    override fun onSwitchFailed(index: Int) {
        if (index > 1) {
            selectedIndex = index
            if (TYSecurityCachManager.getInstance().getServiceLevel() != ServiceLevel.NO_SERVICE &&
                TYSecurityCachManager.getInstance().getServiceLevel() != ServiceLevel.STANDARD) {
                val user = TuyaHomeSdk.getUserInstance().getUser()
                if (user != null && user.getMobile().isNullOrEmpty()) {
                    showContactHint(index)
                    // switchOn is not set on this path, so the value written comes from the last
                    // request made by setNotifyMode.
                    updateSelectedStatus(false)
                } else {
                    setNotifyMode(index, 1)
                }
            } else {
                ToastUtils.showToast(this, resources.getString(R.string.hs_package_level_limit))
                updateSelectedStatus(false)
            }
        } else {
            setNotifyMode(index, 1)
        }
    }

    /**
     * Mirrors onSwitchFailed but sends status 0 and keeps the row with updateSelectedStatus(true)
     * when blocked.
     */
    override fun onSwitchSuccess(index: Int) {
        if (index > 1) {
            selectedIndex = index
            if (TYSecurityCachManager.getInstance().getServiceLevel() != ServiceLevel.NO_SERVICE &&
                TYSecurityCachManager.getInstance().getServiceLevel() != ServiceLevel.STANDARD) {
                val user = TuyaHomeSdk.getUserInstance().getUser()
                if (user != null && user.getMobile().isNullOrEmpty()) {
                    showContactHint(index)
                    updateSelectedStatus(true)
                } else {
                    setNotifyMode(index, 0)
                }
            } else {
                ToastUtils.showToast(this, resources.getString(R.string.hs_package_level_limit))
                updateSelectedStatus(true)
            }
        } else {
            setNotifyMode(index, 0)
        }
    }

    /**
     * Returns before touching state or the loader when the index has no type name. Example: index
     * 0, status 1, notifications off, SDK at least KITKAT: the prompt is shown and
     * updateSelectedStatus(false) with switchOn true writes 0. The loader shown here stays until a
     * prompt button hides it.
     */
    private fun setNotifyMode(index: Int, status: Int) {
        var type = viewModel.getSwitchTypeName(index)
        if (type.isNullOrEmpty()) return

        // Set before the request so the result observers patch this row.
        selectedIndex = index
        LoadingHelper.show(this)
        switchOn = status == 1

        when (index) {
            0 -> {
                if (NotificationPermissionUtil.isNotificationEnabled(this)) {
                    viewModel.updateCategorySwitch(absFamilyService.b(), viewModel.getSwitchTypeName(index), status)
                } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    showPushPermissionDialog()
                    updateSelectedStatus(false)
                } else {
                    viewModel.updateCategorySwitch(absFamilyService.b(), viewModel.getSwitchTypeName(index), status)
                }
            }
            else -> {
                viewModel.updateCategorySwitch(absFamilyService.b(), viewModel.getSwitchTypeName(index), status)
            }
        }
    }

    // Sets the selected item's status from the requested switch state; inverted when status is false
    private fun updateSelectedStatus(status: Boolean) {
        if (viewModel.settingItems.value.isNullOrEmpty()) return

        var list = viewModel.settingItems.value
        if (list.isNullOrEmpty()) return

        // Example: status true with switchOn false writes 0, and status false with switchOn false
        // writes 1. An index outside the list leaves every row unchanged.
        if (selectedIndex < list.size && selectedIndex >= 0) {
            if (status) {
                if (switchOn) {
                    list[selectedIndex].status = 1
                } else {
                    list[selectedIndex].status = 0
                }
            } else {
                if (switchOn) {
                    list[selectedIndex].status = 0
                } else {
                    list[selectedIndex].status = 1
                }
            }
            // Hands the changed list back to the view model.
            viewModel.setSettingItems(list)
        }
    }

    /**
     * The index must be inside the loaded list, because get on a shorter list throws. The title is
     * null while settingItems has no value.
     */
    private fun openConfigPage(index: Int) {
        var bundle = Bundle()
        bundle.putInt("config_type", index)
        bundle.putString("config_title", viewModel.settingItems.value?.get(index)?.config)

        RouteNavigator.navigate(RouteNavigator.build(this, "securityPushConfig", bundle))
    }


    private fun showContactHint(index: Int) {
        // Stays empty for indexes other than 1 to 3, so the formatted description then has no
        // contact type in it.
        var content = ""
        when (index) {
            1 -> content = resources.getString(R.string.hs_email)
            2 -> content = resources.getString(R.string.hs_sms)
            3 -> content = resources.getString(R.string.hs_voicecall)
            else -> {}
        }
        // Passes an empty title, the formatted message, the confirm and cancel labels and the
        // listener.
        FamilyDialogUtils.a(
            this@NotifySettingActivity, "", String.format(resources.getString(R.string.hs_set_email_address_desc), content),
            resources.getString(R.string.hs_security_go_to_settings), resources.getString(R.string.ty_cancel), object : BooleanConfirmAndCancelListener {
                override fun onConfirm(obj: Any?): Boolean {
                    // Indexes 1, 2 and 3 all open the same binding route with REQUEST_CODE.
                    when(index) {
                        1 -> {
                            val builder = RouteBuilder(this@NotifySettingActivity, "bind_cellphonestyle1")
                            builder.setRequestCode(REQUEST_CODE)
                            RouteNavigator.navigate(builder)
                        }
                        2 -> {
                            val builder = RouteBuilder(this@NotifySettingActivity,"bind_cellphonestyle1")
                            builder.setRequestCode(REQUEST_CODE)
                            RouteNavigator.navigate(builder)
                        }
                        3 -> {
                            val builder = RouteBuilder(this@NotifySettingActivity, "bind_cellphonestyle1")
                            builder.setRequestCode(REQUEST_CODE)
                            RouteNavigator.navigate(builder)
                        }
                        else -> {
                        }
                    }
                    return true
                }

                override fun onCancel(obj: Any?): Boolean {
                    return true
                }
            })
    }

    /**
     * Both buttons hide the loader that setNotifyMode may have left showing.
     */
    private fun showPushPermissionDialog() {
        FamilyDialogUtils.a(this@NotifySettingActivity, "", resources.getString(com.tuya.push.pushmanager.R.string.push_permission_notify),
            resources.getString(com.tuya.push.pushmanager.R.string.setup), resources.getString(com.tuya.push.pushmanager.R.string.cancel_tip),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    LoadingHelper.hide()
                    val romInfo = OSUtils.getRomType()
                    // A matching ROM prefix uses the vendor-specific settings opener, and every
                    // other ROM uses the generic one with a null argument.
                    if (romInfo.prefix == "xiaomi") {
                        NotificationPermissionUtil.openXiaomiSettings(this@NotifySettingActivity)
                    } else {
                        NotificationPermissionUtil.openNotificationSettings(this@NotifySettingActivity, null)
                    }
                }

                override fun onCancelClick() {
                    LoadingHelper.hide()
                }
            })
    }
}
