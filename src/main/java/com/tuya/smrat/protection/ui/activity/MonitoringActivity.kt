/*
 * Runs the monitoring setup screen. Once the agreement box is checked, the user can pick the
 * professional center or the self-built one. Picking professional shows loading and asks the view
 * model whether the current home already has a self-built center. If it does, the screen opens
 * "monitoringProf" and passes on the incoming serviceType. If not, it shows MonitorDialog, whose
 * subscribe click fetches service info and hands it to CloudBindRouter. onCreate must build views
 * and the dialog before listeners are attached, and must look up the family service before any
 * click or observer uses it.
 */
package com.tuya.smrat.protection.ui.activity

import android.arch.lifecycle.Observer
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.viewModel.MonitorViewModel

import kotlinx.android.synthetic.main.protection_activity_monitoring.*

import unnamed.ActivityStackManager
import unnamed.BaseActivity
import unnamed.CloudBindRouter
import unnamed.LoadingHelper
import unnamed.MonitorDialog
import unnamed.RouteNavigator
import unnamed.ServiceFactory
import unnamed.ToastUtils
import unnamed.TrackerManager
import unnamed.ViewModelLocator

/**
 * One onClick handles clicks from both the page and the dialog and picks the action by view id.
 */
class MonitoringActivity : BaseActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Stays 0 until initData reads it from the launching intent, then is passed on unchanged under
     * the same key.
     */
    private var serviceType = 0

    private val monitorViewModel by lazy {
        ViewModelLocator.get(this, MonitorViewModel::class.java)
    }

    /**
     * Created in initView; initListeners and the containsMc and serviceInfo observers need it, so
     * initView must run before them.
     */
    private lateinit var mMonitorDialog: MonitorDialog

    private lateinit var absFamilyService: AbsFamilyService

    /**
     * initView comes first because initListeners touches its views and the dialog it builds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
        initListeners()

        observeViewModel()
    }

    private fun observeViewModel() {
        // Either request can fail, so the error observer also ends whichever loading spinner is
        // showing.
        monitorViewModel.getErrorMessage().observe(this, Observer {
            ToastUtils.showToast(this, it)
            LoadingHelper.hideLoading()
        })
        //判断是否有自建监控中心
        monitorViewModel.containsMc.observe(this, Observer {
            LoadingHelper.hideLoading()
            // A null result and any containsMC other than 1 both fall through to the dialog.
            if (it != null && it.containsMC == 1) {
                //有自建监控中心
                val bundle = Bundle()
                bundle.putInt("MONITOR_SERVICE_TYPE", serviceType)
                RouteNavigator.open(RouteNavigator.buildRoute(this, "monitoringProf", bundle))
            } else {
                //没有自建监控中心
                mMonitorDialog.show()
            }
        })
        // Fires after the dialog's subscribe request. A null result still routes, passing null for
        // every service field.
        monitorViewModel.serviceInfo.observe(this, Observer {
            //开通自建监控中心
            LoadingHelper.dismissLoading()
            mMonitorDialog.dismiss()
            CloudBindRouter.route(this, absFamilyService.getCurrentHomeId(), absFamilyService.getCurrentHomeName(), it?.serviceType, it?.code, it?.channelId, it?.dealerId)
        })
    }

    private fun initData() {
        // Reads the same key that containsMc later writes into the "monitoringProf" bundle.
        serviceType = intent.extras.getInt("MONITOR_SERVICE_TYPE")
        absFamilyService = ServiceFactory.findService(AbsFamilyService::class.java)
    }

    private fun initView() {
        setContentView(R.layout.protection_activity_monitoring)
        //设置标题
        monitoring_toolbar.setCenterTitle(getString(R.string.hs_security_setting_monitoring))
        //设置服务协议的下划线
        monitor_agreement_service_tv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        //设置隐私政策的下划线
        monitor_agreement_privacy_tv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // Added to the activity stack so that MonitoringSelfActivity's finishActivities call on a
        // successful save can act on it.
        ActivityStackManager.getInstance().addActivity(this)

        mMonitorDialog = MonitorDialog(this)
    }

    private fun initListeners() {
        //toolBar左图标点击事件
        monitoring_toolbar.setLeftImageOnClickListener(this)
        //专业监控中心点击事件
        monitor_pro_mc_tv.setOnClickListener(this)
        //自建监控中心点击事件
        monitor_self_mc_tv.setOnClickListener(this)
        //同意协议点击事件
        monitor_agreement_cb.setOnCheckedChangeListener(this)
        //服务协议点击事件
        monitor_agreement_service_tv.setOnClickListener(this)
        //隐私政策点击事件
        monitor_agreement_privacy_tv.setOnClickListener(this)

        // Dialog views report to this activity's onClick and are dispatched by id like the page's
        // own views.
        mMonitorDialog.setOnViewClickListener(this)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        ViewTrackerAgent.onCheckedChanged(buttonView, isChecked)
        // The professional button is enabled only while the agreement is checked, and this handler
        // is the only place that changes it.
        if (isChecked) {
            monitor_pro_mc_tv.setBackgroundResource(R.drawable.protection_monitor_blue_shape)
            monitor_pro_mc_tv.isEnabled = true
        } else {
            monitor_pro_mc_tv.setBackgroundResource(R.drawable.protection_monitor_blue_unable_shape)
            monitor_pro_mc_tv.isEnabled = false
        }
    }

    override fun onClick(v: View?) {
        ViewTrackerAgent.onClick(v)
        when (v?.id) {
            R.id.toolbar_left_iv -> {   //Activity关闭
                finish()
            }
            R.id.monitor_pro_mc_tv -> {  //专业监控中心
                TrackerManager.getInstance().event("31b2a6ba9376e478b79481f89e00b182")
                // The containsMc observer or the error observer hides this loading.
                LoadingHelper.showLoading(this)
                monitorViewModel.fetchContainsMc(absFamilyService.getCurrentHomeId())
            }
            R.id.monitor_self_mc_tv -> {  //自建监控中心
                TrackerManager.getInstance().event("faaffdf0b5e06ea75346ecefa77ef9c6")
                RouteNavigator.open(RouteNavigator.buildRoute(this, "monitoringSelf"))
            }
            R.id.monitor_agreement_service_tv -> {  //服务协议
                val bundle = Bundle()
                bundle.putString("Title", getString(R.string.service_agreement))
                // Both agreement routes pass an empty needTaken.
                bundle.putString("needTaken", "")
                RouteNavigator.open(RouteNavigator.buildRoute(this, "securityServiceAgreement", bundle))
            }
            R.id.monitor_agreement_privacy_tv -> {  //隐私政策
                val bundle = Bundle()
                bundle.putString("Title", getString(R.string.privacy))
                bundle.putString("needTaken", "")
                RouteNavigator.open(RouteNavigator.buildRoute(this, "securityPrivacyPolicy", bundle))
            }
            R.id.monitor_service_subscribe_tv -> { //开通自建监控中心
                LoadingHelper.showLoading(this)
                // The serviceInfo or the error observer hides the loading shown here.
                monitorViewModel.fetchServiceInfo(absFamilyService.getCurrentHomeId())
            }

        }
    }

    /**
     * The page name is the class's simple name, e.g. "MonitoringActivity".
     */
    override fun getPageName(): String {
        return javaClass.simpleName
    }


}
