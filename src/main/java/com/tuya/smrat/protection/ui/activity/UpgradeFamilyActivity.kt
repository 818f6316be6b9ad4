/*
 * Runs a blocking family-upgrade step that the user can leave only by completing it or by logging
 * out. onCreate shows a loading dialog, reads the is_show flag and asks the view model to load.
 * Its observers then end the loading state and do one of three things: show an error-and-retry
 * layout, list the loaded items for confirmation, or complete at once when the flag is false.
 * Completing stores a preference, posts an event and finishes. Logging out clears local user data
 * from the logout callback.
 */
package com.tuya.smrat.protection.ui.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.security.base.bean.DisarmedEventBean
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.android.user.api.ILogoutCallback
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.viewModel.UpgradeFamilyViewModel
import unnamed.BaseActivity
import unnamed.LoadingHelper
import unnamed.MicroContextHolder
import unnamed.ToastUtils
import unnamed.ViewModelLocator
import unnamed.ServiceFactory
import unnamed.UserDataCleaner
import unnamed.LogoutHelper

internal class UpgradeFamilyActivity : BaseActivity(), View.OnClickListener {

    private val viewModel by lazy { ViewModelLocator.getViewModel(this, UpgradeFamilyViewModel::class.java) }

    private val adapter by lazy { ServiceFactory.createAdapter(arrayListOf()) }

    /**
     * Read once from the is_show extra; when false, loaded items are never shown and the upgrade
     * completes as soon as they arrive.
     */
    private var showFlag = false

    override fun getPageName(): String {
        return UpgradeFamilyActivity::class.java.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protection_activity_upgrade_family)
        initRecyclerView()
        initData()
        initClickListeners()
        observeData()
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.upgrade_family_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.upgrade_family_rv).adapter = adapter
    }

    private fun initData() {
        LoadingHelper.showLoading(this)
        // getBoolean yields false when the key is absent, which selects the silent completion
        // path.
        showFlag = intent.extras.getBoolean("is_show")
        viewModel.loadUpgrade()
    }

    private fun initClickListeners() {
        findViewById<TextView>(R.id.upgrade_close_tv).setOnClickListener(this)
        findViewById<LoadingButton>(R.id.upgrade_family_continue_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.upgrade_error_logout_tv).setOnClickListener(this)
        findViewById<LoadingButton>(R.id.upgrade_retry_tv).setOnClickListener(this)
    }

    /**
     * An error message brings in the retry layout and hides the normal one, and loaded items do
     * the reverse, so after each load only one of the two is visible.
     */
    private fun observeData() {
        viewModel.message.observe(this, Observer { msg ->
            LoadingHelper.hideLoading()
            findViewById<ConstraintLayout>(R.id.upgrade_retry_layout).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.upgrade_normal_layout).visibility = View.GONE
            ToastUtils.showMessage(this, msg)
        })
        viewModel.completed.observe(this, Observer { LoadingHelper.hideLoading() })
        viewModel.items.observe(this, Observer { list ->
            if (showFlag) {
                LoadingHelper.hideLoading()
                findViewById<ConstraintLayout>(R.id.upgrade_retry_layout).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.upgrade_normal_layout).visibility = View.VISIBLE
                adapter.setNewData(list)
                // Expands every entry after the data is replaced.
                adapter.expandAll()
            } else {
                LoadingHelper.hideLoading()
                completeUpgrade()
            }
        })
    }

    override fun onClick(v: View?) {
        ViewTrackerAgent.onClick(v)
        when (v?.id) {
            R.id.upgrade_close_tv -> logout()
            R.id.upgrade_family_continue_tv -> completeUpgrade()
            R.id.upgrade_error_logout_tv -> logout()
            // Retry shows the loading dialog again; the same observers then hide it and pick the
            // layout for the new result.
            R.id.upgrade_retry_tv -> {
                LoadingHelper.showLoading(this)
                viewModel.loadUpgrade()
            }
            else -> { }
        }
    }

    override fun onBackPressed() {
        // 禁用返回键
    }

    private fun logout() {
        // Looked up before the request starts; when no such service is registered the cast gives
        // null and the onLogout call is skipped.
        val loginService = MicroContextHolder.findService(AbsLoginEventService::class.java.name) as AbsLoginEventService?
        LoadingHelper.showLoading(this)
        LogoutHelper.logout(object : ILogoutCallback {
            override fun onSuccess() {
                LoadingHelper.hideLoading()
                // Local cleanup runs only after the logout request succeeds; on error the user
                // stays logged in and sees the error text as a toast.
                UserDataCleaner.clearAll()
                LogoutHelper.clearAccount(TuyaSdk.getApplication())
                if (loginService != null) {
                    loginService.onLogout(this@UpgradeFamilyActivity, null)
                }
                PreferencesUtil.clear()
            }

            override fun onError(code: String, error: String) {
                LoadingHelper.hideLoading()
                ToastUtils.showToast(this@UpgradeFamilyActivity, error)
            }
        })
    }

    private fun completeUpgrade() {
        // Reached from the continue button or straight from the items observer when is_show is
        // false; both paths store the same flag and post the same event before the page closes.
        PreferencesUtil.set("upgrade_family", true)
        TuyaSdk.getEventBus().post(DisarmedEventBean(10000))
        finish()
    }
}
