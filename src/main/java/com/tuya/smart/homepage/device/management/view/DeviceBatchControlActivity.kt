/*
 * Shows the home's devices so the user can mark rows, then either collects the marked devices or
 * removes devices, depending on the "batchType" extra. onCreate reads the extras and builds the
 * presenter, then sets up the toolbar buttons and the list, and only then asks the presenter to
 * load. The presenter answers through the IDeviceBatchControlActivity callbacks. Each row's
 * selection is kept in its tag as a Boolean. The Done button is enabled only while some tag is
 * true.
 */
package com.tuya.smart.homepage.device.management.view

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import android.widget.TextView

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.homepage.device.management.R
import com.tuya.smart.homepage.device.management.widget.DragRecyclerView
import com.tuya.smart.homepage.device.management.widget.HoldTouchHelper
import com.tuya.smart.homepage.view.bean.HomeItemUIBean
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.zigbee.ZigBeeService
import com.syteno.stencil.adapter.CatchLinearLayoutManager

import unnamed.BaseActivity
import unnamed.DeviceBatchControlPresenter
import unnamed.DeviceBatchItemChangeListener
import unnamed.LoadingHelper
import unnamed.MicroContextHolder
import unnamed.ArmMode as SecurityState

class DeviceBatchControlActivity : BaseActivity(), IDeviceBatchControlActivity {

    /**
     * Comes from the "batchType" extra. getInt yields 0 when the key is absent, so a missing extra
     * means delete mode.
     */
    private var batchType: Int = 0 // 1 collect, otherwise delete

    private lateinit var mSaveButton: TextView
    private lateinit var mCancelButton: TextView
    private lateinit var mZigBeeService: ZigBeeService
    /**
     * Only cleared and refilled in place, never reassigned, because this same instance is handed
     * to DeviceBatchItemChangeListener and the click handler indexes into it.
     */
    private val deviceList = ArrayList<HomeItemUIBean>()
    private lateinit var deviceBatchControlPresenter: DeviceBatchControlPresenter
    private val deviceComparator: Comparator<HomeItemUIBean> = ClientSortComparator()

    override fun getPageName(): String {
        return DeviceBatchControlActivity::class.java.name
    }

    /**
     * initData must run first: initView reads batchType, and loadDevices needs the presenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.homepage_device_batchcontrol_activity)
        initData()
        initView()
        loadDevices()
    }

    private fun initData() {
        val bundle = intent.extras
        batchType = bundle!!.getInt("batchType")
        deviceBatchControlPresenter = DeviceBatchControlPresenter(this, this)
        // If the lookup yields null, this non-null cast throws.
        mZigBeeService = MicroContextHolder.findService(ZigBeeService::class.java.name) as ZigBeeService
    }

    private fun initView() {
        setupToolbar()
        initActionButtons()
        if (batchType == 1) {
            setTitle(R.string.hs_batch_collect)
        } else {
            setTitle(R.string.hs_batch_delete)
        }
        this.initRecyclerView()
    }

    private fun loadDevices() {
        deviceBatchControlPresenter.loadDevices()
    }

    fun initActionButtons() {

        mSaveButton = setDisplayRightRedSave(object : View.OnClickListener {
            override fun onClick(view: View) {
                ViewTrackerAgent.onClick(view)
                dealDevices()

            }
        })
        // Done starts disabled and grey; onItemClick turns it on once any row is marked.
        mSaveButton.setText(R.string.done)
        mSaveButton.isEnabled = false
        mSaveButton.setTextColor(ContextCompat.getColor(this@DeviceBatchControlActivity, R.color.color_81828B))


        mCancelButton = setDisplayHomeAsCancel(object : View.OnClickListener {
            override fun onClick(view: View) {
                ViewTrackerAgent.onClick(view)
                finish()
            }
        })
        mCancelButton.setText(R.string.cancel)
    }

    /**
     * In collect mode only devices whose tag is true are sent. If none are marked, nothing happens
     * and no loading indicator appears.
     */
    private fun dealDevices() {

        if (batchType == 1) {
            val devList = ArrayList<String>()
            for (homeItemUIBean in deviceList) {
                // A null tag, a non-Boolean tag or false all count as unmarked.
                if (homeItemUIBean.tag != null && homeItemUIBean.tag is Boolean && homeItemUIBean.tag as Boolean) {
                    devList.add(homeItemUIBean.getDeviceBean().devId)
                }
            }
            if (devList.isNotEmpty()) {
                LoadingHelper.showLoading(this)
                deviceBatchControlPresenter.collectDevices(devList)

            }
        } else {
            // Removal goes ahead only while the arm mode is DISARMED or EMPTY. In any other mode a
            // confirm dialog with an empty title and a no-op listener is shown instead.
            if (mZigBeeService.getArmMode() === SecurityState.DISARMED || mZigBeeService.getArmMode() === SecurityState.EMPTY) {
                LoadingHelper.showLoading(this)
                deviceBatchControlPresenter.removeDevices()

            } else {
                FamilyDialogUtils.showConfirmDialog(this,
                        "",
                        getString(R.string.hs_not_add_security_devices),
                        FamilyDialogUtils.ConfirmListener { })
            }
        }
    }

    private fun initRecyclerView() {
        findViewById<DragRecyclerView>(R.id.device_control_recyclerview).setHasFixedSize(false)
        (findViewById<DragRecyclerView>(R.id.device_control_recyclerview).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<DragRecyclerView>(R.id.device_control_recyclerview)
                .setDragEnabled(false)
                .setSwipeEnabled(false)
                .setOnItemTouchEvent(object : HoldTouchHelper.OnItemTouchEvent {
                    override fun onLongPress(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?, position: Int) {
                        (recyclerView as DragRecyclerView).startDrag(viewHolder)
                    }

                    override fun onItemClick(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?, position: Int) {

                        // Positions at or past the list size are ignored. With 3 devices, position
                        // 3 returns before indexing.
                        if (position >= deviceList.size) {
                            return
                        }
                        val selected = deviceList[position]
                        // Only when toggleSelection returns true is that single row rebound.
                        if (deviceBatchControlPresenter.toggleSelection(selected)) {
                            val adapter = findViewById<DragRecyclerView>(R.id.device_control_recyclerview).adapter
                            adapter?.notifyItemChanged(position)
                        }

                        // The whole list is rescanned after every click. For example, with two
                        // rows marked, unmarking one still leaves one true, so Done stays enabled.
                        var hasSelect = false
                        for (homeItemUIBean in deviceList) {

                            if (homeItemUIBean.tag != null && homeItemUIBean.tag as Boolean) {
                                hasSelect = true
                            }
                        }
                        if (hasSelect) {
                            mSaveButton.isEnabled = true
                            mSaveButton.setTextColor(ContextCompat.getColor(this@DeviceBatchControlActivity, R.color.primary_button_bg_color))
                        } else {
                            mSaveButton.isEnabled = false
                            mSaveButton.setTextColor(ContextCompat.getColor(this@DeviceBatchControlActivity, R.color.color_81828B))
                        }
                    }
                })
        findViewById<DragRecyclerView>(R.id.device_control_recyclerview).setLayoutManager(CatchLinearLayoutManager(this))
        // Receives the same deviceList instance, so changes it makes show up here.
        findViewById<DragRecyclerView>(R.id.device_control_recyclerview).setOnItemChangeListener(DeviceBatchItemChangeListener(this, 2, deviceList))

    }

    /**
     * Null tags count as unmarked in both scans. Neither the adapter nor the Done button is
     * updated here; refreshList redraws the rows.
     */
    override fun clearSelection() {
        if (deviceList.size > 0) {
            for (homeItemUIBean in deviceList) {
                homeItemUIBean.setTag(null)
            }
        }
    }

    /**
     * Any exception from the redraw is swallowed, leaving the screen as it was.
     */
    override fun refreshList() {
        try {
            val adapter = findViewById<DragRecyclerView>(R.id.device_control_recyclerview).adapter
            adapter?.notifyDataSetChanged()

        } catch (e: Exception) {
        }

    }

    override fun showDevices(devices: List<HomeItemUIBean>?) {
        updateDeviceList(devices)


    }

    /**
     * Hides the loading indicator opened by dealDevices, then replaces the rows. updateDeviceList
     * already notifies the adapter, so it is notified twice.
     */
    override fun onDevicesRefreshed(list: List<HomeItemUIBean>) {
        LoadingHelper.hideLoading()
        updateDeviceList(list)
        val adapter = findViewById<DragRecyclerView>(R.id.device_control_recyclerview).adapter
        adapter?.notifyDataSetChanged()

    }

    /**
     * Only the loading indicator is dismissed; title and message are not shown.
     */
    override fun showError(title: String?, message: String?) {
        LoadingHelper.hideLoading()
    }

    /**
     * Hides the loading indicator and closes the screen.
     */
    override fun finishWithSuccess() {
        LoadingHelper.hideLoading()
        finish()
    }

    override fun getBatchType(): Int {
        return batchType
    }

    /**
     * A null list leaves the screen empty. Shared items are skipped. Sorting is skipped for 0 or 1
     * items.
     */
    private fun updateDeviceList(list: List<HomeItemUIBean>?) {
        deviceList.clear()
        if (null != list) {
            for (uiBean in list) {
                if (uiBean.isShared()) {
                    continue //排除分享
                }
                deviceList.add(uiBean)
            }
        }
        if (deviceList.size > 1) {
            deviceList.sortWith(deviceComparator)
        }
        val adapter = findViewById<DragRecyclerView>(R.id.device_control_recyclerview).adapter
        adapter?.notifyDataSetChanged()
    }

    private class ClientSortComparator : Comparator<HomeItemUIBean> {
        override fun compare(first: HomeItemUIBean, second: HomeItemUIBean): Int {
            return compareClientSortId(first, second)
        }

        /**
         * Orders by clientSortId from largest to smallest. With ids 3 (first) and 7 (second), 7 >
         * 3 returns 1, placing 7 ahead. Equal ids return 0, and sortWith is stable, so they keep
         * their incoming order.
         */
        private fun compareClientSortId(accessObj: HomeItemUIBean, compareObj: HomeItemUIBean): Int {
            if (compareObj.getClientSortId() > accessObj.getClientSortId()) {
                return 1
            } else if (compareObj.getClientSortId() == accessObj.getClientSortId()) {
                return 0
            }
            return -1
        }
    }
}
