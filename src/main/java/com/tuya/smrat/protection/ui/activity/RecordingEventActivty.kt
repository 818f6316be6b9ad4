/*
 * Shows the current family's recording events in a list and opens a camera-list screen for a
 * tapped event. onCreate sets the layout, fetches the family service, wires the toolbar and list,
 * then subscribes to the view model's event and error LiveData. Each onResume asks the view model
 * to reload for the current family id, and the event observer switches between the list and a
 * blank page.
 */
package com.tuya.smrat.protection.ui.activity

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.security.base.toolbar.ActivityToolBar
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.bean.RecordingEventBean
import com.tuya.smrat.protection.viewModel.RecordingEventViewModel
import unnamed.BaseActivity
import unnamed.MicroContextHolder
import unnamed.RecordingEventAdapter
import unnamed.ViewModelLocator

class RecordingEventActivty : BaseActivity() {
    /**
     * Assigned in onCreate, which runs before onResume reads it in refreshEvents.
     */
    private lateinit var absFamilyService : AbsFamilyService
    /**
     * Starts with an empty list; the event observer replaces its contents through setNewData.
     */
    private val mRecordingEventAdapter: RecordingEventAdapter by lazy(LazyThreadSafetyMode.NONE) {
        RecordingEventAdapter(ArrayList<RecordingEventBean>())
    }

    private val viewModel: RecordingEventViewModel by lazy {
        ViewModelLocator.obtain(this, RecordingEventViewModel::class.java)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protection_activity_recording_event)

        // The cast is unchecked at compile time, so a null or differently typed service throws
        // here at startup.
        absFamilyService = MicroContextHolder.getServiceManager().findService(AbsFamilyService::class.java.name) as AbsFamilyService
        initViews()
        observeLiveData()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the list also refreshes when the user comes back from the
        // camera-list screen.
        refreshEvents()
    }
    private fun refreshEvents(){
        viewModel.loadSensors(absFamilyService.getCurrentFamilyId())
    }

    private fun observeLiveData(){
        viewModel.recordingEvents.observe(this,  Observer {
            // A null or empty list hides the list and shows the blank page with the no-sensor
            // text; events loaded later show the list again.
            if(it == null || it.isEmpty()) {
                findViewById<RecyclerView>(R.id.protection_event_rv).visibility = View.GONE
                findViewById<View>(R.id.protection_blank_page).visibility = View.VISIBLE
                // On the blank page only the message is shown; its add-device button stays hidden.
                findViewById<TextView>(R.id.blank_page_add_device_tv).visibility = View.GONE
                findViewById<TextView>(R.id.blank_page_tv).text = resources.getString(R.string.hs_event_record_no_sensor)
            } else {
                findViewById<RecyclerView>(R.id.protection_event_rv).visibility = View.VISIBLE
                findViewById<View>(R.id.protection_blank_page).visibility = View.GONE
                mRecordingEventAdapter.setNewData(it)
            }
        })
        // Each error message from the view model is shown as a toast, and the current list or
        // blank page stays as it was.
        viewModel.errorMessage.observe(this, {
            showToast(it)
        })
    }

    private fun initViews(){
        findViewById<ActivityToolBar>(R.id.protection_tool_bar).setLeftImageOnClickListener { view ->
            ViewTrackerAgent.onClick(view)
            finish()
        }
        findViewById<ActivityToolBar>(R.id.protection_tool_bar).setCenterTitle(resources.getString(R.string.hs_security_setting_Event_Recording))
        findViewById<RecyclerView>(R.id.protection_event_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.protection_event_rv).adapter = mRecordingEventAdapter
        mRecordingEventAdapter.setOnItemClickListener { adapter, view, i ->
            val intent = Intent(this, RecordingCameraListActivty::class.java )
            // Index i reads the adapter's current data, so the extras match the row shown after
            // the latest setNewData; the bean's deviceId is sent under the key sensorId.
            intent.putExtra("sensorId" ,mRecordingEventAdapter.data[i].deviceId)
            intent.putExtra("ruleId" ,mRecordingEventAdapter.data[i].ruleId)
            intent.putExtra("productId" ,mRecordingEventAdapter.data[i].productId)
            intent.putExtra("roomId" ,mRecordingEventAdapter.data[i].roomId)
            intent.putExtra("deviceName" ,mRecordingEventAdapter.data[i].deviceName)
            startActivity(intent)
        }
    }

    override fun getPageName(): String {
       // A fixed literal, so renaming the class does not change the returned page name.
       return "RecordingEventActivty"
    }

}
