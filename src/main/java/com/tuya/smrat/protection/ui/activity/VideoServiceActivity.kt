/*
 * Shows a video-service menu whose entries open cloud storage or face management. onCreate
 * inflates the layout, titles the toolbar, fetches the family service and registers click
 * listeners, and onClick dispatches by view id. Face management looks up the current home's
 * devices and keeps the matching cameras. It then opens a face-recognition route for the first one
 * and turns on a hidden_face_switch setting, which onDestroy turns off.
 */
package com.tuya.smrat.protection.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.security.base.toolbar.ActivityToolBar
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smrat.protection.R
import unnamed.BaseActivity
import unnamed.DelaySettings
import unnamed.RouteNavigator
import unnamed.ServiceFactory
import unnamed.ToastUtils

internal class VideoServiceActivity : BaseActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate before the listeners are set, so click handling can read the current
     * home id from it.
     */
    private lateinit var absFamilyService: AbsFamilyService

    override fun getPageName(): String {
        return VideoServiceActivity::class.java.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protection_activity_video_service)
        initToolbar()
        initFamilyService()
        initListeners()
    }

    private fun initFamilyService() {
        absFamilyService = ServiceFactory.getService(AbsFamilyService::class.java)
    }

    private fun initToolbar() {
        val toolBar = findViewById<ActivityToolBar>(R.id.video_activity_toolbar)
        toolBar.centerTitle = resources.getString(R.string.hs_video_service)
    }

    private fun initListeners() {
        findViewById<ActivityToolBar>(R.id.video_activity_toolbar).setLeftImageOnClickListener(this)
        findViewById<TextView>(R.id.video_cloud_story_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.video_cloud_recognize_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.video_face_manage_tv).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        ViewTrackerAgent.onClick(v)
        when (v?.id) {
            R.id.toolbar_left_iv -> finish()
            // Started with no type extra, so VideoCloudExcessActivity forwards an empty type.
            R.id.video_cloud_story_tv -> startActivity(Intent(this, VideoCloudExcessActivity::class.java))
            R.id.video_cloud_recognize_tv -> {}
            R.id.video_face_manage_tv -> {
                val deviceList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(absFamilyService.getCurrentHomeId())
                // An empty home and a home with no matching camera both end in the same toast and
                // leave the page unchanged.
                if (deviceList.isEmpty()) {
                    ToastUtils.showToast(this, resources.getString(R.string.hs_no_ai_device))
                    return
                }
                // keep "sp" devices that have either of the two attribute bits set
                val cameraList = deviceList.filter { deviceBean -> (deviceBean.productBean.category == "sp" && (0x8000L and deviceBean.attribute != 0L || 0x10000000L and deviceBean.attribute != 0L)) }
                if (cameraList.isEmpty()) {
                    ToastUtils.showToast(this, resources.getString(R.string.hs_no_ai_device))
                    return
                }
                // Set before navigation so the flag is already on when the route opens.
                DelaySettings.set("hidden_face_switch", true)
                val bundle = Bundle()
                // Only the first matching camera in home-list order is passed; for a home listing
                // camera A then camera B, both matching, A's devId is sent.
                bundle.putString("extra_camera_uuid", cameraList[0].devId)
                RouteNavigator.open(RouteNavigator.build(this, "camera_face_recognition", bundle))
            }
        }
    }

    override fun onDestroy() {
        // Turns the flag off whether or not face management was opened, so it does not stay on
        // after this page is destroyed.
        DelaySettings.set("hidden_face_switch", false)
        super.onDestroy()
    }

}
