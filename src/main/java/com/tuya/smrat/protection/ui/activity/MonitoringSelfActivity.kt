/*
 * Runs the screen that activates a self-built monitoring center. The submit button is enabled only
 * while the agreement box is checked. Submitting shows loading and asks the view model to save an
 * empty monitor site for the current home. A true saveSuccess finishes the activities held by
 * ActivityStackManager and then this one. Errors show a toast and hide loading. onCreate must look
 * up the family service before the submit click can use it.
 */
package com.tuya.smrat.protection.ui.activity

import android.arch.lifecycle.Observer
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.tysecurity.bean.MonitorSiteBean
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.viewModel.MonitorViewModel

import kotlinx.android.synthetic.main.protection_activity_monitoring_self.*

import unnamed.ActivityStackManager
import unnamed.BaseActivity
import unnamed.LoadingHelper
import unnamed.RouteNavigator
import unnamed.ServiceFactory
import unnamed.ToastUtils
import unnamed.TrackerManager
import unnamed.ViewModelLocator

class MonitoringSelfActivity : BaseActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private val monitorViewModel by lazy {
        ViewModelLocator.get(this, MonitorViewModel::class.java)
    }

    /**
     * Set in initData and read only by the submit click.
     */
    private lateinit var absFamilyService: AbsFamilyService

    /**
     * Views are inflated before listeners are attached because initListeners uses the synthetic
     * view references.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
        initListeners()
        observeViewModel()
    }

    private fun observeViewModel() {
        monitorViewModel.getErrorMessage().observe(this, Observer {
            ToastUtils.showToast(this, it)
            LoadingHelper.hideLoading()
        })
        // A null value is skipped completely and leaves loading showing. false only hides loading,
        // so the user stays on the page and can submit again.
        monitorViewModel.saveSuccess.observe(this, Observer {
            it?.let {
                if (it) {
                    //自建监控添加成功，结束当前页面
                    ActivityStackManager.getInstance().finishActivities()
                    finish()
                }
                LoadingHelper.hideLoading()
            }
        })
    }

    private fun initView() {
        setContentView(R.layout.protection_activity_monitoring_self)
        //设置标题
        monitoring_self_toolbar.setCenterTitle(getString(R.string.hs_security_selfmc_activation))
        //设置服务协议的下划线
        monitor_agreement_service_tv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        //设置隐私政策的下划线
        monitor_agreement_privacy_tv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
    }

    private fun initData() {
        absFamilyService = ServiceFactory.findService(AbsFamilyService::class.java)
    }

    private fun initListeners() {
        //toolBar左图标点击事件
        monitoring_self_toolbar.setLeftImageOnClickListener(this)
        //提交按钮
        monitor_selfmc_submit_tv.setOnClickListener(this)
        //同意协议点击事件
        monitor_agreement_cb.setOnCheckedChangeListener(this)
        //服务协议点击事件
        monitor_agreement_service_tv.setOnClickListener(this)
        //隐私政策点击事件
        monitor_agreement_privacy_tv.setOnClickListener(this)
    }

    /**
     * Same gating as the professional button on the previous screen: the submit button is enabled
     * only while the agreement is checked.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        ViewTrackerAgent.onCheckedChanged(buttonView, isChecked)
        if (isChecked) {
            monitor_selfmc_submit_tv.setBackgroundResource(R.drawable.protection_monitor_blue_shape)
            monitor_selfmc_submit_tv.isEnabled = true
        } else {
            monitor_selfmc_submit_tv.setBackgroundResource(R.drawable.protection_monitor_blue_unable_shape)
            monitor_selfmc_submit_tv.isEnabled = false
        }
    }

    override fun onClick(v: View?) {
        ViewTrackerAgent.onClick(v)
        when (v?.id) {
            R.id.toolbar_left_iv -> {
                //Activity关闭
                finish()
            }
            R.id.monitor_selfmc_submit_tv -> {
                //提交按钮
                TrackerManager.getInstance().event("f5ed56485d4d35b9acca59955fd62272")
                // The saveSuccess observer or the error observer hides this loading.
                LoadingHelper.showLoading(this)
                //创建一个空的自建监控
                monitorViewModel.saveMonitorSite(absFamilyService.getCurrentHomeId(),1, MonitorSiteBean(), ArrayList())
            }
            R.id.monitor_agreement_service_tv -> {
                //服务协议
                val bundle = Bundle()
                bundle.putString("Title", getString(R.string.service_agreement))
                // As on the previous screen, both agreement pages get an empty needTaken.
                bundle.putString("needTaken", "")
                RouteNavigator.open(RouteNavigator.buildRoute(this, "securityServiceAgreement", bundle))
            }
            R.id.monitor_agreement_privacy_tv -> {
                //隐私政策
                val bundle = Bundle()
                bundle.putString("Title", getString(R.string.privacy))
                bundle.putString("needTaken", "")
                RouteNavigator.open(RouteNavigator.buildRoute(this, "securityPrivacyPolicy", bundle))
            }

        }
    }

    /**
     * The page name is the class's simple name, e.g. "MonitoringSelfActivity".
     */
    override fun getPageName(): String {
        return javaClass.simpleName
    }

}
