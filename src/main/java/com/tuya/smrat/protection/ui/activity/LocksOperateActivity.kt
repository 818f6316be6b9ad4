/*
 * Shows the locks of the current family and lets the user open or close each one, close every open
 * lock at once, and reorder the list by dragging. onCreate gets the family service, registers on
 * the event bus, asks the view model to load the locks, then builds the views, binds listeners and
 * observes the view model. Each loaded lock is given an icon and a status: 0 with no remote dp, 1
 * when its current dp value matches openValue, 2 otherwise. That status drives the per-item
 * switch, the close-all button and the toggle icon. "KEY_LOCKS" bus events update the status
 * later. The bus registration is removed in onDestroy.
 */
package com.tuya.smrat.protection.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.alibaba.fastjson.JSONObject
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.security.base.adapter.BaseQuickAdapter
import com.tuya.security.base.bean.RefreshEvent
import com.tuya.security.base.bean.RefreshEventBean
import com.tuya.security.base.toolbar.ActivityToolBar
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.tysecurity.bean.LockBean
import com.tuya.smart.tysecurity.bean.LockRemoteDpBean
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.viewModel.ProtectionViewModel
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import unnamed.BaseActivity
import unnamed.LoadingHelper
import unnamed.ProtectionLocksAdapter
import unnamed.ServiceFactory
import unnamed.ToastUtils
import unnamed.ViewModelLocator

/**
 * Locks operate page
 */
class LocksOperateActivity : BaseActivity(), View.OnClickListener,
    BaseQuickAdapter.OnItemChildClickListener, RefreshEvent, OnItemMoveListener {

    /**
     * This is the list the adapter shows and the click handlers index into. Item positions from
     * the adapter are used directly as indexes here, so the two must stay in the same order.
     */
    private var locksBeanList = ArrayList<LockBean>()

    private lateinit var absFamilyService: AbsFamilyService

    /**
     * The adapter starts with an empty list; its data is set later through setNewData.
     */
    private val locksAdapter: ProtectionLocksAdapter by lazy{ ServiceFactory.newLocksAdapter(ArrayList<Any>()) }

    private val viewModel: ProtectionViewModel by lazy {  ViewModelLocator.obtain(this, ProtectionViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protection_activity_locks_operate)

        absFamilyService = ServiceFactory.getService(AbsFamilyService::class.java)
        // Registers this activity on the event bus and starts the lock load, so it must run before
        // observeData can receive results.
        initFamilyData()
        initViews()
        // Listening to events
        bindListeners()
        observeData()
    }

    private fun observeData() {
        LoadingHelper.show(this)
        // Runs on every emission. On null, the previous list is kept, but the adapter is still
        // refreshed and the loading dialog is dismissed.
        viewModel.lockBeans.observe(this) { lockBeans ->
            lockBeans?.let {
                locksBeanList = it
                for (lockBean in locksBeanList) {
                    val deviceBean =
                        TuyaHomeSdk.getDataInstance().getDeviceBean(lockBean.deviceId)
                    // The icon is null when the device is not in the local data cache.
                    lockBean.setIcon(deviceBean?.iconUrl)
                    if (lockBean.lockRemoteDp == null) {
                        // No remote control dp
                        lockBean.status = 0
                    } else {
                        // Need to judge door opening and closing
                        if ( "${TuyaHomeSdk.getDataInstance().getDp(lockBean.deviceId,lockBean.lockRemoteDp.lockPoint)}"
                            == lockBean.lockRemoteDp.openValue ) {
                            lockBean.status = 1
                        } else {
                            lockBean.status = 2
                        }
                    }
                }
            }
            locksAdapter.setNewData(locksBeanList)
            updateToggleState()
            LoadingHelper.dismiss()
        }
        // Errors only dismiss the loading dialog and show the message; the list is left as it was.
        viewModel.getErrorMessage().observe(this) {
            errorMessage ->
            LoadingHelper.dismiss()
            ToastUtils.showToast(this, errorMessage)
        }
    }

     /**
     * Collect current family data
     */
    private fun initFamilyData() {
        absFamilyService = ServiceFactory.getService(AbsFamilyService::class.java)
        // This registration lets onEventMainThread receive refresh events; onDestroy removes it.
        TuyaSdk.getEventBus().register(this)

        LoadingHelper.show(this)
        // The result is not returned here; it arrives through lockBeans, which observeData
        // subscribes to.
        viewModel.loadLocks(absFamilyService.b())
    }

    /**
     * Initialize the view
     */
    private fun initViews() {
        // Title bar
        val toolBarLocks = findViewById<ActivityToolBar>(R.id.protection_locks_tool_bar)
        toolBarLocks.setCenterTitle(getString(R.string.hs_locks))

        // Sub device list
        val locksRv: SwipeMenuRecyclerView = findViewById<SwipeMenuRecyclerView>(R.id.protection_locks_recycler_view)
        locksRv.layoutManager = LinearLayoutManager(this)
        locksRv.adapter = locksAdapter
        locksAdapter.setNewData(locksBeanList)

        // Set drag to sort
        locksRv.setLongPressDragEnabled(true)

    }

    /**
     * Binding events
     */
    private fun bindListeners() {
        // The toolbar's left image and the close/open layout share onClick, which tells them apart
        // by view id.
        findViewById<ActivityToolBar>(R.id.protection_locks_tool_bar).setLeftImageOnClickListener (this)
        findViewById<RelativeLayout>(R.id.protection_locks_close_or_open_layout).setOnClickListener (this)
         // Listen for dragging
        findViewById<SwipeMenuRecyclerView>(R.id.protection_locks_recycler_view).setOnItemMoveListener(this)

        locksAdapter.setOnItemChildClickListener(this)
    }

    /**
     * Swap the dragged item in the display list
     */
    override fun onItemMove(
        srcHolder: RecyclerView.ViewHolder,
        targetHolder: RecyclerView.ViewHolder
    ): Boolean {
        //获取拖拽的item的position
        val fromPosition: Int = srcHolder.getAdapterPosition()
        //获取目标item的position
        val toPosition: Int = targetHolder.getAdapterPosition()
        //交换列表数据
        Collections.swap(locksBeanList, fromPosition, toPosition)
        locksAdapter.notifyItemMoved(fromPosition, toPosition)
        return true;
    }

    /**
     * Swipe dismissal is a no-op.
     */
    override fun onItemDismiss(viewHolder: RecyclerView.ViewHolder?) {
    }

    /**
     * Open and close locks
     */
    private fun setLockState(remoteDp: LockRemoteDpBean,index: Int,open: Boolean) {
        LoadingHelper.show(this)
        val map: MutableMap<String, Any> = HashMap()
        if (open) {
            // toBoolean gives true only for "true", ignoring case. An openValue of "true" sends
            // {lockPoint: true}; any other text sends false.
            map[remoteDp.lockPoint] =
                remoteDp.openValue.toBoolean()
        } else {
            map[remoteDp.lockPoint] =
                remoteDp.closeValue.toBoolean()
        }
        val json = JSONObject(map)
        // index must be a valid position in locksBeanList.
        val lockBean: LockBean = locksBeanList[index]

        // Publish instructions
        TuyaHomeSdk.newDeviceInstance(lockBean.getDeviceId())
            .publishDps(json.toString(), object : IResultCallback {
                override fun onSuccess() {
                    // Success does not change the lock's status here; updateToggleState recomputes
                    // from the current statuses, which change when a "KEY_LOCKS" event arrives.
                    updateToggleState()
                    LoadingHelper.dismiss()
                }

                override fun onError(code: String?, error: String?) {
                    LoadingHelper.dismiss()
                    ToastUtils.showToast(this@LocksOperateActivity, error)
                }
            })
    }

    override fun onClick(v: View?) {
        ViewTrackerAgent.onClick(v)
        val id = v?.id
        when (id) {
            R.id.toolbar_left_iv -> finish()
            R.id.protection_locks_close_or_open_layout -> {
                // 一键开关锁
                val properLocks: MutableList<LockBean> = ArrayList()
                for (lockBean in locksBeanList) {
                    if (lockBean.status == 1) {
                        properLocks.add(lockBean)
                    }
                }
                // With no open lock nothing is sent; updateToggleState also makes the layout
                // unclickable in that case.
                if (properLocks.isEmpty()) {
                    return
                }
                for (index in properLocks.indices) {
                    val lockBean = properLocks[index]
                    // Each lock gets its own command and callback, so the loading dialog is shown
                    // and dismissed once per lock.
                    setLockState(lockBean.lockRemoteDp, locksBeanList.indexOf(lockBean), false)
                }
            }
        }
    }


    /**
     * Handle item clicks
     *
     * @param adapter    adapter
     * @param view       view
     * @param position   position
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        // Only the lock switch child acts. Status 1 sends close, status 2 sends open, and status 0
        // (no remote dp) does nothing.
        if(view.id == R.id.protection_lock_and_unlock_sb) {
            when (locksBeanList[position].status) {
                1 -> {
                    setLockState(locksBeanList[position].lockRemoteDp, position, false)
                }
                2 -> {
                    setLockState(locksBeanList[position].lockRemoteDp, position, true)
                }
            }
        }
    }



    override fun onEventMainThread(bean: RefreshEventBean?) {
        when (bean?.event) {
            "KEY_LOCKS" -> {
                // The message has the form "deviceId/status". For "abc/true", the device is "abc"
                // and the status is "true".
                val deviceId = bean.message.split("/")[0]
                val status = bean.message.split("/")[1]
                //查找到对应的锁
                val lockBean = locksBeanList.firstOrNull{
                   it.deviceId == deviceId
                } ?: return
                // The raw status text is compared with openValue, by the same rule observeData
                // uses.
                if (status == lockBean.lockRemoteDp.openValue) {
                    lockBean.status = 1

                } else {
                    lockBean.status = 2
                }
                locksAdapter.setNewData(locksBeanList)
                updateToggleState()
            }
            else -> {
            }
        }
    }

    /**
     * Refresh the toggle status
     */
    private fun updateToggleState() {
        // If any lock is open, the toggle shows the unlocked state and is clickable
        val unLocks = locksBeanList.filter { it.status== 1 }
        // Statuses [1, 2, 0] include one open lock, so the unlock icon shows and the layout is
        // clickable. With [2, 0], the lock icon shows and clicks are disabled.
        if (unLocks.isNotEmpty()) {
            findViewById<ImageView>(R.id.protection_locks_close_or_open_iv).
            setImageResource(R.mipmap.protection_ic_device_unlock)
            findViewById<RelativeLayout>(R.id.protection_locks_close_or_open_layout).
            isClickable = true
        } else {
            findViewById<ImageView>(R.id.protection_locks_close_or_open_iv).
            setImageResource(R.mipmap.protection_ic_device_lock)
            findViewById<RelativeLayout>(R.id.protection_locks_close_or_open_layout)
                .isClickable = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the event bus registration made in initFamilyData.
        TuyaSdk.getEventBus().unregister(this)
    }

    override fun getPageName(): String {
        // The page name is the class's simple name, "LocksOperateActivity".
        return javaClass.simpleName
    }
}
