/*
 * Shows the current home's geofence devices in a swipeable list whose header holds a switch that
 * enables or disables the geofence service, and routes every user action to GeoDeviceViewModel.
 * Taps activate a device, swipes delete one, and the switch sets the enabled state; results come
 * back through LiveData observers that update the adapter and the switch. The click handlers store
 * the affected row index in mSelectPosition or pendingDeletePosition, and the matching observer
 * reads that index and then resets it to -1. Leaving the screen returns the switch state to the
 * caller.
 */
package com.tuya.smart.geofence.ui

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.security.base.adapter.BaseQuickAdapter
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.geofence.R
import com.tuya.smart.geofence.viewmodel.GeoDeviceViewModel
import com.tuya.smart.tysecurity.bean.GeofenceDeviceBean
import com.tuya.smart.uispecs.component.SwitchButton
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenu
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuCreator
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuItemClickListener
import kotlinx.android.synthetic.main.geofence_activity_geofence_setting.*
import kotlin.LazyThreadSafetyMode
import unnamed.MicroContextHolder
import unnamed.SwipeMenuBridge
import unnamed.SwipeMenuItem
import unnamed.GeofenceSettingAdapter
import unnamed.LoadingHelper
import unnamed.BaseActivity
import unnamed.ViewModelFactoryProvider

class GeoDeviceActivity : BaseActivity(), BaseQuickAdapter.OnItemChildClickListener, SwipeMenuCreator,
        SwipeMenuItemClickListener {

    private val mGeofenceUserAdapter: GeofenceSettingAdapter by lazy(LazyThreadSafetyMode.NONE) { GeofenceSettingAdapter(mutableListOf()) }

    private val viewModel by lazy {
        ViewModelProviders.of(this, ViewModelFactoryProvider.provide())[GeoDeviceViewModel::class.java]
    }

    /**
     * Row index waiting for an addResult emission; -1 means no activation is pending.
     */
    private var mSelectPosition = -1
    /**
     * Row index waiting for a removeResult emission; -1 means no deletion is pending.
     */
    private var pendingDeletePosition = -1
    private lateinit var absFamilyService: AbsFamilyService
    /**
     * Header view inflated in initViews, which is where the enable switch is looked up.
     */
    private lateinit var view: View


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.geofence_activity_geofence_setting)
        absFamilyService = MicroContextHolder.getServiceManager().findService(AbsFamilyService::class.java.name) as AbsFamilyService

        // initViews must run before setupListeners and bindViewModel, because both read the
        // lateinit header view that initViews assigns.
        initViews()
        loadFamilyData()
        setupListeners()
        bindViewModel()

    }

    private fun bindViewModel() {
        viewModel.devices.observe(this, Observer<ArrayList<GeofenceDeviceBean>> { devices ->
            LoadingHelper.hideLoading()
            // Hides the spinner that loadFamilyData showed.
            mGeofenceUserAdapter.setNewData(devices)
        })
        viewModel.addResult.observe(this, ActiveStateObserver(viewModel, this))
        viewModel.removeResult.observe(this, Observer<Boolean> {
            // The emitted Boolean is not read; any emission removes the pending row if one is set.
            if (pendingDeletePosition < 0) {
                return@Observer
            }
            mGeofenceUserAdapter.remove(pendingDeletePosition)
            pendingDeletePosition = -1
        })
        viewModel.clearResult.observe(this, Observer {
            val status = it ?: false
            // The no-event setter is used because the switch listener from setupListeners calls
            // setEnabled, so firing it here could send another request.
            view.findViewById<SwitchButton>(R.id.geofence_enable_switch).setCheckedNoEvent(status)
        })
        viewModel.enabledState.observe(this, Observer {
            LoadingHelper.hideLoading()
            val status = it ?: false
            view.findViewById<SwitchButton>(R.id.geofence_enable_switch)
                    .setCheckedNoEvent(status)
            // After a successful change, opening the fence calls removeAllOnFenceOpen and closing
            // it calls onGeofenceServiceClosed.
            if (status) {
                viewModel.removeAllOnFenceOpen()
            } else {
                viewModel.onGeofenceServiceClosed()
            }
        })
        viewModel.errorMessage.observe(this, Observer {
            LoadingHelper.hideLoading()
            showToast(it)
            // Clears both pending indices so a later result is not applied to a row from a failed
            // request.
            mSelectPosition = -1
            pendingDeletePosition = -1
        })
    }

    private fun loadFamilyData() {
        LoadingHelper.showLoading(this)
        // Both requests use the same home id, and the spinner shown here is hidden by the devices
        // or errorMessage observer.
        viewModel.loadDevices(absFamilyService.currentHomeId())
        viewModel.clearFences(absFamilyService.currentHomeId())
    }


    private fun initViews() {
        protection_geoservice_toolbar.setLeftImageOnClickListener(View.OnClickListener {
            ViewTrackerAgent.onClick(it)
            val intent = Intent()
            // Returns the header switch's current checked state to the caller as the "status"
            // extra.
            val switchState = view.findViewById<SwitchButton>(R.id.geofence_enable_switch).isChecked
            intent.putExtra("status", switchState)
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
        protection_geoservice_toolbar.setCenterTitle(resources.getString(R.string.hs_geo_member_geofence))
        val mLayoutInflater = LayoutInflater.from(this)

        rv_geofence_setting.setSwipeMenuCreator(this)
        rv_geofence_setting.setSwipeMenuItemClickListener(this)
        rv_geofence_setting.layoutManager = LinearLayoutManager(this)
        rv_geofence_setting.adapter = mGeofenceUserAdapter
        // Inflated with attachToRoot false because addHeaderView attaches it to the list.
        view = mLayoutInflater.inflate(R.layout.geofence_setting_item_header, rv_geofence_setting, false)
        rv_geofence_setting.addHeaderView(view)
    }

    private fun setupListeners() {
        mGeofenceUserAdapter.onItemChildClickListener = this
        view.findViewById<SwitchButton>(R.id.geofence_enable_switch)
                .setOnCheckedChangeListener { button, isChecked ->
                    ViewTrackerAgent.onCheckedChanged(button, isChecked)
                    LoadingHelper.showLoading(this@GeoDeviceActivity)
                    // The switch's Boolean is sent as 1 or 0; the spinner stays until enabledState
                    // or errorMessage emits.
                    viewModel.setEnabled(absFamilyService.currentHomeId(), if (isChecked) 1 else 0)
                }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The header takes adapter position 0, so position 3 maps to data index 2, and a tap on
        // the header gives -1 and returns.
        val realPosition = position - 1
        if (realPosition < 0) {
            return
        }
        val deviceBean = mGeofenceUserAdapter.data[realPosition] as GeofenceDeviceBean
        // no operation when switch-on is already on
        if (deviceBean.active == 1) {
            // Tapping a device that is already active sends no request.
            return
        }
        // The index is kept until addResult emits, when ActiveStateObserver marks this row active.
        mSelectPosition = realPosition
        viewModel.addDevice(absFamilyService.currentHomeId(), mGeofenceUserAdapter.data[mSelectPosition].uuid)
    }

    override fun onItemClick(menuBridge: SwipeMenuBridge) {
        menuBridge.closeMenu() // 关闭被点击的菜单。
        val position = menuBridge.getAdapterPosition()
        if (position < 0) {
            return
        }
        val data = mGeofenceUserAdapter.data[position] as GeofenceDeviceBean
        // an active device cannot be removed
        if (data.active == 1) {
            // Active devices cannot be deleted; the user is told why and no request is made.
            showToast(getString(R.string.hs_geo_service_delete_device_disable))
            return
        }
        pendingDeletePosition = position
        viewModel.removeDevice(absFamilyService.currentHomeId(), mGeofenceUserAdapter.data[position].uuid)
    }

    override fun onCreateMenu(leftMenu: SwipeMenu?, rightMenu: SwipeMenu?, viewType: Int) {
        // Views of type 1 get no swipe menu; every other row gets a single red Delete item on the
        // right.
        if (viewType == 1) {
            return
        }
        val width = resources.getDimensionPixelSize(R.dimen.dp_60)

        val deleteItem: SwipeMenuItem = SwipeMenuItem(this)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.color_FF4800)) // 背景颜色。
                .setText(getString(R.string.ty_delete)) // 菜单文字。
                .setTextColor(Color.WHITE) // 文字颜色。
                .setWidth(width) // 菜单宽。
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT) // 菜单高。
        rightMenu?.addMenuItem(deleteItem) // 添加菜单到右侧。
    }

    /**
     * Applies an addResult emission to the list, marking the row stored in the activity's
     * mSelectPosition as the only active device.
     */
    private class ActiveStateObserver(private val viewModel: GeoDeviceViewModel, private val activity: GeoDeviceActivity) : Observer<Boolean> {

        override fun onChanged(status: Boolean?) {
            updateActiveDevice(status)
        }

        private fun updateActiveDevice(status: Boolean?) {
            LoadingHelper.hideLoading()
            // The emitted status is not read; if no row was selected, nothing changes except
            // hiding the spinner.
            if (activity.mSelectPosition == -1) {
                return
            }
            // Clears the active flag on all rows before setting it on the selected row. For
            // example, with index 0 active and index 2 selected, index 0 becomes 0 and index 2
            // becomes 1.
            activity.mGeofenceUserAdapter.data.forEachIndexed { index, any ->
                any as GeofenceDeviceBean
                if (any.active == 1) {
                    any.active = 0
                    activity.mGeofenceUserAdapter.setData(index, any)
                }
            }
            (activity.mGeofenceUserAdapter.data[activity.mSelectPosition] as GeofenceDeviceBean).let {
                it.active = 1
                activity.mGeofenceUserAdapter.setData(activity.mSelectPosition, it)
            }
            viewModel.removeAllOnGeofenceOpen()
            // Resets the selection so a repeated emission does not activate the row again.
            activity.mSelectPosition = -1
        }
    }

    override fun getPageName(): String {
        return "GeoDeviceActivity"
    }
}
