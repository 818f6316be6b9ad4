/*
 * Lets the user reorder and delete emergency contacts, then saves the new order. Contacts come
 * either from JSON in the launch intent (local mode) or from a view-model fetch, and mContactList
 * holds the working copy that drags, deletions and the final submit all act on. In remote mode,
 * deletes and saves go to the view model, and its LiveData observers update the list, dismiss the
 * loading indicator and finish the screen. In local mode, edits stay in memory and the reordered
 * list returns to the caller as JSON with result code 203. onCreate must build the views before
 * the listeners and observers attach to them.
 */
package com.tuya.smrat.protection.ui.activity

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import android.widget.RelativeLayout
import com.alibaba.fastjson.JSON
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.security.base.adapter.BaseQuickAdapter
import com.tuya.security.base.adapter.BaseViewHolder
import com.tuya.security.base.toolbar.ActivityToolBar
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.optimus.security.base.api.bean.emergency.EmergencyContactBean
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenu
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuCreator
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuItemClickListener
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.bean.MonitorContactListBean
import com.tuya.smrat.protection.viewModel.EmergencyViewModel
import java.util.Collections
import unnamed.BaseActivity
import unnamed.LoadingHelper
import unnamed.ServiceFactory
import unnamed.SwipeMenuBridge
import unnamed.SwipeMenuItem
import unnamed.ToastUtils
import unnamed.ViewModelLocator

class EmergencyOrderActivity : BaseActivity(), View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener,
        SwipeMenuCreator, SwipeMenuItemClickListener, OnItemMoveListener, OnItemStateChangedListener {

    /**
     * Remembers which row a pending remote delete targets, because the delete observer receives
     * only a boolean and must know which entry to remove.
     */
    private var selectedPosition = 0
    /**
     * Working list whose order becomes the sequence numbers in submitOrder; after setNewData the
     * adapter shows this same list, so swaps here move rows directly.
     */
    private var mContactList: ArrayList<EmergencyContactBean> = ArrayList()
    private val viewModel by lazy { ViewModelLocator.obtain(this, EmergencyViewModel::class.java) }
    /**
     * Created lazily on its first use in initViews; the empty list passed here is replaced by
     * setNewData once contacts arrive.
     */
    private val mContactsAdapter by lazy { ServiceFactory.createContactsAdapter(1, ArrayList()) }
    private lateinit var absFamilyService: AbsFamilyService
    /**
     * Chooses between editing in memory and calling the view model in initData, deleteContact and
     * submitOrder.
     */
    private var fromLocal = false

    override fun getPageName(): String = javaClass.simpleName

    /**
     * Observers are registered after the fetch starts, but LiveData delivers the latest value once
     * the activity is started, so an early result is not lost.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protection_activity_emergency_order)
        initViews()
        initData()
        initListeners()
        observeViewModel()
    }

    private fun initViews() {
        val toolBar = findViewById<ActivityToolBar>(R.id.emergency_order_toolbar)
        toolBar.setCenterTitle(getString(R.string.home_security_emergent_connect))
        toolBar.setLeftText(getString(R.string.home_security_cancle))
        toolBar.setLeftTextColor(ContextCompat.getColor(this, R.color.color_495054))
        toolBar.setRightText(getString(R.string.home_security_certain))
        toolBar.setRightTextColor(ContextCompat.getColor(this, R.color.color_566FF2))

        val emergencyOrderRecyclerView = findViewById<SwipeMenuRecyclerView>(R.id.emergency_order_recycler_view)
        emergencyOrderRecyclerView.setSwipeMenuCreator(this)
        emergencyOrderRecyclerView.setSwipeMenuItemClickListener(this)
        emergencyOrderRecyclerView.setItemViewSwipeEnabled(false)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        emergencyOrderRecyclerView.setLayoutManager(layoutManager)
        emergencyOrderRecyclerView.setAdapter(mContactsAdapter)
        mContactsAdapter.bindToRecyclerView(emergencyOrderRecyclerView)
    }

    private fun initData() {
        absFamilyService = ServiceFactory.getService(AbsFamilyService::class.java)
        // The !! throws if the intent carries no extras; a missing key reads as false and selects
        // remote mode.
        fromLocal = intent.extras!!.getBoolean("EMERGENVY_FROM_LOCAL")
        if (fromLocal) {
            // This uses the same extra key that submitOrder writes its result under, so the caller
            // can pass the list back in for another round.
            mContactList = JSON.parseObject(intent.extras!!.getString("MONITOR_SERVICE_RESULT_ORDER"), MonitorContactListBean::class.java).contacts
            mContactsAdapter.setNewData(mContactList)
        } else {
            // This loading indicator is dismissed by the contacts observer or the error observer.
            LoadingHelper.showLoading(this)
            viewModel.fetchContacts(absFamilyService.b())
        }
    }

    private fun initListeners() {
        mContactsAdapter.onItemChildClickListener = this
        val toolBar = findViewById<ActivityToolBar>(R.id.emergency_order_toolbar)
        toolBar.setsetLeftTextOnClickListener(this)
        toolBar.setsetRightTextOnClickListener(this)
        val emergencyOrderRecyclerView = findViewById<SwipeMenuRecyclerView>(R.id.emergency_order_recycler_view)
        emergencyOrderRecyclerView.setOnItemStateChangedListener(this)
        emergencyOrderRecyclerView.setOnItemMoveListener(this)
        // Whole-row swipe stays off, so rows are removed only through the swipe menu's delete
        // item.
        emergencyOrderRecyclerView.setItemViewSwipeEnabled(false)
    }

    private fun observeViewModel() {
        viewModel.run {
            // An error also ends any loading started by a fetch, delete or save.
            getErrorMessage().observe(this@EmergencyOrderActivity, Observer { message -> ToastUtils.showToast(this@EmergencyOrderActivity, message); LoadingHelper.dismissLoading() })
            // A null contacts value leaves the current list in place but still dismisses loading.
            getContacts().observe(this@EmergencyOrderActivity, Observer { contacts -> contacts?.let { this@EmergencyOrderActivity.mContactList = it; mContactsAdapter.setNewData(it) }; LoadingHelper.dismissLoading() })
            // Only a true result removes the row at selectedPosition; for example, deleting row 2
            // sets selectedPosition to 2 and success calls removeAt(2). False or null leaves the
            // list unchanged.
            getDeleteResult().observe(this@EmergencyOrderActivity, Observer { delete -> delete?.let { if (it) { this@EmergencyOrderActivity.mContactList.removeAt(selectedPosition); mContactsAdapter.setNewData(this@EmergencyOrderActivity.mContactList) } }; LoadingHelper.dismissLoading() })
            // The emitted value is ignored: any save emission returns RESULT_OK and closes the
            // screen.
            getSaveContactsResult().observe(this@EmergencyOrderActivity, Observer { LoadingHelper.dismissLoading(); setResult(Activity.RESULT_OK); finish() })
        }
    }

    /**
     * Tapping the delete icon only opens the row's right menu, so the delete takes a second tap on
     * the menu item.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view?.id) {
            R.id.protection_emergency_delete_iv -> {
                findViewById<SwipeMenuRecyclerView>(R.id.emergency_order_recycler_view).smoothOpenRightMenu(position)
            }
        }
    }

    // Swaps the dragged contact with the one at the target position
    override fun onItemMove(srcHolder: RecyclerView.ViewHolder, targetHolder: RecyclerView.ViewHolder): Boolean {
        // For [A, B, C], dragging row 0 onto row 1 gives [B, A, C]; notifyItemMoved then animates
        // the move without rebinding the list.
        val fromPosition = srcHolder.adapterPosition
        val toPosition = targetHolder.adapterPosition
        Collections.swap(mContactList, fromPosition, toPosition)
        mContactsAdapter.notifyItemMoved(fromPosition, toPosition)
        return true
    }

    // Builds the swipe menu with a delete item
    override fun onCreateMenu(swipeLeftMenu: SwipeMenu?, swipeRightMenu: SwipeMenu?, viewType: Int) {
        // Rows of view type 1 get no swipe menu.
        if (viewType != 1) {
            // The delete item is square, with the same dimension used for height and width.
            val itemHeight = resources.getDimensionPixelSize(R.dimen.dp_72)
            val itemWidth = resources.getDimensionPixelSize(R.dimen.dp_72)

            val deleteItem = SwipeMenuItem(this).apply {
                setBackground(R.drawable.protection_delete_red_frame)
                setText(resources.getString(R.string.ty_delete))
                setTextColor(Color.WHITE)
                setHeight(itemHeight)
                setWidth(itemWidth)
            }

            // Only the right menu gets an item; the left menu stays empty.
            swipeRightMenu?.addMenuItem(deleteItem)
        }
    }

    // Handles a tap on the swipe menu's delete item
    override fun onItemClick(menuBridge: SwipeMenuBridge) {
        // The menu is closed before the delete runs, so it is not left open while the row is
        // removed or rebound.
        menuBridge.closeMenu()

        val position = menuBridge.getAdapterPosition()
        deleteContact(position)
    }

    /**
     * Local mode removes the row at once. Remote mode sends a one-id list and leaves the removal
     * to the delete observer, which relies on selectedPosition set here.
     */
    private fun deleteContact(position: Int) {
        selectedPosition = position
        val contactsIdList = arrayListOf<Int>()
        // The id is read before any removal, while position still points at the chosen contact.
        contactsIdList.add(mContactList[position].id)
        if (fromLocal) {
            mContactList.removeAt(position)
            mContactsAdapter.setNewData(mContactList)
        } else {
            LoadingHelper.showLoading(this)
            viewModel.deleteContacts(absFamilyService.b(), contactsIdList)
        }
    }

    /**
     * The casts assume every row holder is a BaseViewHolder whose layout contains
     * protection_emergency_root_rl.
     */
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder, actionState: Int) {
        when (actionState) {
            // Idle restores the normal background and drag shows the drag background. A swipe
            // needs no change.
            ItemTouchHelper.ACTION_STATE_IDLE -> {
                (viewHolder as BaseViewHolder).getView<RelativeLayout>(R.id.protection_emergency_root_rl).setBackgroundResource(R.drawable.protection_drag_selector_white)
            }
            ItemTouchHelper.ACTION_STATE_SWIPE -> {
            }
            ItemTouchHelper.ACTION_STATE_DRAG -> {
                (viewHolder as BaseViewHolder).getView<RelativeLayout>(R.id.protection_emergency_root_rl).setBackgroundResource(R.mipmap.protection_ic_bg_drag_white)
            }
        }
    }

    /**
     * The left text finishes with RESULT_OK without saving the order or, in local mode, returning
     * the edited list.
     */
    override fun onClick(v: View?) {
        ViewTrackerAgent.onClick(v)
        when (v?.id) {
            R.id.toolbar_left_tv -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            R.id.toolbar_right_tv -> {
                submitOrder()
            }
        }
    }

    private fun submitOrder() {
        // The loading indicator is dismissed by the save observer, or before finishing in local
        // mode.
        LoadingHelper.showLoading(this)
        // Sequence numbers are assigned in steps of 10
        var index = 10
        // For three contacts, the sequences come out as 10, 20 and 30, following their current
        // list order.
        for (contact in mContactList) {
            contact.sequence = index
            index += 10
        }
        if (fromLocal) {
            val intent = Intent().apply {
                putExtra("MONITOR_SERVICE_RESULT_ORDER", JSON.toJSONString(MonitorContactListBean(mContactList)))
            }
            // Result code 203 carries the reordered list under the same key the screen read on
            // launch.
            setResult(203, intent)
            LoadingHelper.dismissLoading()
            finish()
        } else {
            // The save observer dismisses loading, sets RESULT_OK and finishes the screen.
            viewModel.saveContacts(absFamilyService.b(), mContactList)
        }

    }

    /**
     * Nothing happens here, since whole-row swipe is disabled in both initViews and initListeners.
     */
    override fun onItemDismiss(viewHolder: RecyclerView.ViewHolder?) {
    }
}
