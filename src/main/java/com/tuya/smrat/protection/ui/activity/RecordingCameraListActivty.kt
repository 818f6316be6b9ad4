/*
 * Shows the cameras that can be linked to a sensor, lets the user tick some of them and saves the
 * choice. onCreate reads the sensor, product and rule ids from the intent, builds the toolbar and
 * list, asks the view model for the sensor's cameras and then observes its LiveData. The camera
 * list observer fills the adapter, requests more info for middle-type rows and arms the Done
 * button. The save and error observers close the loading dialog, and the screen finishes only on
 * success.
 */
package com.tuya.smrat.protection.ui.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.RoomBean
import com.tuya.smart.optimus.security.base.api.bean.event.record.CameraStatusBean
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.bean.RecordingCameraBean
import com.tuya.smrat.protection.adapter.RecordingCameraAdapter
import com.tuya.smrat.protection.viewModel.RecordingCameraListViewModel
import kotlinx.android.synthetic.main.protection_activity_recording_camera_list.*
import unnamed.BaseActivity
import unnamed.LoadingHelper
import unnamed.MicroContextHolder
import unnamed.ViewModelLocator

class RecordingCameraListActivty : BaseActivity() {
    override fun getPageName(): String {
        return "RecordingEventActivty"
    }

    /**
     * Created on first use without locking, which holds because it is only touched from
     * main-thread lifecycle and view callbacks.
     */
    private  val  mRecordingCameraAdapter by lazy(LazyThreadSafetyMode.NONE) { RecordingCameraAdapter(ArrayList()) }
    private val viewModel by lazy { ViewModelLocator.getViewModel(this, RecordingCameraListViewModel::class.java) }

    var sensorId: String? = null
        private set
    var productId: String? = null
        private set
    var ruleId: String? = null
        private set
    private var deviceName: String = ""
    /**
     * Stays -1 when the intent carries no roomId extra.
     */
    private var roomId=-1L
    private lateinit var absFamilyService: AbsFamilyService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protection_activity_recording_camera_list)
        absFamilyService= MicroContextHolder.getInstance().getService(AbsFamilyService::class.java.name) as AbsFamilyService
        // Arguments must be read before initViews and loadCameras, since both use sensorId and the
        // title uses deviceName; absFamilyService must be set before loadCameras too.
        readArguments()
        initViews()
        loadCameras()
        observeLiveData()
    }

    private fun readArguments() {
        sensorId = intent.getStringExtra("sensorId")
        productId = intent.getStringExtra("productId")
        ruleId = intent.getStringExtra("ruleId")
        deviceName = intent.getStringExtra("deviceName")
        roomId = intent.getLongExtra("roomId",-1L)
    }


    private fun loadCameras() {
        viewModel.loadSensorCameras(absFamilyService.b(),sensorId.toString())
    }

    private fun observeLiveData() {
        viewModel.cameraList.observe(this, Observer {
            // A null or empty list shows the blank page with the no-camera tip and hides the
            // add-device link.
            if (it == null || it.isEmpty()) {
                protection_event_camera_rv.visibility = View.GONE
                protection_blank_page.visibility = View.VISIBLE
                blank_page_add_device_tv.visibility = View.GONE
                blank_page_tv.text=getString(R.string.hs_no_camera_tips)
            } else {
                protection_tool_bar.setRightTextColor(ContextCompat.getColor(this, R.color.primary_button_bg_color))
                // Replaces the tracking-only listener set in initViews, so Done saves only once
                // cameras exist.
                protection_tool_bar.setsetRightTextOnClickListener { view ->
                    ViewTrackerAgent.onClick(view)
                    // Only ticked rows are sent: three rows with the second ticked produce one
                    // CameraStatusBean carrying that row's deviceId and cameraType.
                    val cameras = mRecordingCameraAdapter.data.filter { it.isSelect }
                        .mapTo(ArrayList()) { CameraStatusBean().apply {
                            entityId=it.deviceId; type=it.cameraType
                        } }
                    LoadingHelper.showLoading(this@RecordingCameraListActivty)
                    // sensorId and productId are asserted non-null here, so a missing extra
                    // throws; a missing ruleId is sent as an empty string.
                    viewModel.saveSensorCameras(absFamilyService.b(),sensorId!!, cameras, productId!!,ruleId?:"")
                }

                mRecordingCameraAdapter.setNewData(it)
                 // Only rows of middleType have their device ids looked up; other item types are
                 // skipped.
                 val deviceIds = mRecordingCameraAdapter.data.filter { it.itemType==RecordingCameraBean.middleType }.map { it.deviceId }
                viewModel.loadCameraInfos(absFamilyService.b(), deviceIds)
            }
        })

        // Flags the listed cameras as supporting cloud storage
        viewModel.selectedCameraIds.observe(this, Observer {
           // Each id is matched against every row, and each matching row is redrawn on its own.
           it?.forEach { devId ->
               mRecordingCameraAdapter.data.forEachIndexed { index, recordingCameraBean ->
                   if(devId==recordingCameraBean.deviceId){
                       recordingCameraBean.isSupportCloud=true
                       mRecordingCameraAdapter.notifyItemChanged(index)
                   }
               }
           }
        })

        viewModel.saveSuccess.observe(this, Observer {
            // Only an explicit true ends the screen; false or null leaves it open.
            if (it == true) {
                LoadingHelper.hideLoading()
                finish()
            } })

        viewModel.getErrorMessage().observe(this, Observer {
            // Any error closes the loading dialog, so the user can press Done again.
            LoadingHelper.hideLoading()
            showToast(it)
        })
    }

    private fun initViews() {
        protection_tool_bar.setLeftImageOnClickListener {
            ViewTrackerAgent.onClick(it)
            finish()
        }
        val roomBean:RoomBean?= TuyaHomeSdk.getDataInstance().getDeviceRoomBean(sensorId)
        // With a room, the title joins room and device, so Kitchen and Door give "Kitchen-Door";
        // without one it is the device name alone.
        protection_tool_bar.centerTitle=if(roomBean!=null) "${roomBean.name}-$deviceName" else deviceName
        protection_tool_bar.rightText = getString(R.string.done)
        // Done starts grey and only tracks clicks; the camera list observer recolours it and
        // attaches the save action.
        protection_tool_bar.setRightTextColor(ContextCompat.getColor(this, R.color.color_BCBDBF))
        protection_tool_bar.setsetRightTextOnClickListener { ViewTrackerAgent.onClick(it) }
        // Change animations are turned off below, so notifyItemChanged after a tick redraws the
        // row without a cross-fade flicker.
        protection_event_camera_rv.layoutManager = LinearLayoutManager(this)
        (protection_event_camera_rv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations=false
        protection_event_camera_rv.adapter = mRecordingCameraAdapter
        // A tap flips that row's isSelect flag and redraws just that row; Done reads the flags
        // back.
        mRecordingCameraAdapter.setOnItemClickListener { adapter, view, position ->
            mRecordingCameraAdapter.data[position].isSelect=!mRecordingCameraAdapter.data[position].isSelect
            mRecordingCameraAdapter.notifyItemChanged(position)
        }
    }
}
