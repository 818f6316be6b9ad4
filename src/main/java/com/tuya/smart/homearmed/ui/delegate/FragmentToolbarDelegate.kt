/*
 * Binds a FragmentToolBar to the host activity's lifecycle and wires its buttons to home-security
 * actions. attach must run first: it stores the context, registers this observer and creates the
 * SOS dialog that a click handler later shows. On ON_CREATE the toolbar gets the home name and its
 * click handlers, ON_RESUME refreshes the user's avatar, and ON_DESTROY releases the family-list
 * service. The mode field, set through setMode, decides which mode_state the right button passes
 * to the security management route.
 */
package com.tuya.smart.homearmed.ui.delegate

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.os.Bundle
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.security.base.toolbar.FragmentToolBar
import com.tuya.smart.familylist.api.AbsFamilyListService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.homearmed.ui.widget.HomeArmedModeFrame
import com.tuya.smart.hometab.activity.FamilyHomeActivity
import com.tuya.smart.tysecurity.business.ui.R
import kotlin.LazyThreadSafetyMode
import unnamed.CurrentHome
import unnamed.MicroContextHolder
import unnamed.RouteNavigator
import unnamed.SosDialog

class FragmentToolbarDelegate(private val fragmentToolBar: FragmentToolBar) : LifecycleObserver {
    private var context: Context? = null
    private lateinit var mSosDialog: SosDialog
    /**
     * Current security mode as a string; it starts as stayMode and changes through setMode or the
     * disarmed branch of the right-button click.
     */
    private var mode: String

    init {
        mode = HomeArmedModeFrame.stayMode
    }

    /**
     * The context must be a LifecycleOwner, and for the left-button handler also a
     * FamilyHomeActivity; any other context fails the cast with ClassCastException.
     */
    fun attach(context: Context) {
        this.context = context
        (context as LifecycleOwner).lifecycle.addObserver(this)
        mSosDialog = SosDialog(context)
    }

    /**
     * Refreshes the host activity's menu with the user, the home name, the room count and the
     * device count read from the SDK for the current home.
     */
    private fun updateActivityStatus() {
        (context as FamilyHomeActivity).showMenu(true)
        try {
            (context as FamilyHomeActivity).updateUserInfo(TuyaHomeSdk.getUserInstance().getUser());
            (context as FamilyHomeActivity).updateHomeInfo(CurrentHome.getHomeName(), TuyaHomeSdk.getDataInstance().getHomeRoomList(CurrentHome.getHomeId()).size);
            (context as FamilyHomeActivity).updateDeviceCount(TuyaHomeSdk.getDataInstance().getHomeDeviceList(CurrentHome.getHomeId()).size)
        } catch (e: Exception) {
            (context as FamilyHomeActivity).updateHomeInfo(CurrentHome.getHomeName(), 0);
            (context as FamilyHomeActivity).updateDeviceCount(0);
        }
    }

    /**
     * 更新SOS图标
     */
    fun updateSosIcon(warningState: Boolean) {
        // A true warning state shows the SOS-happened image; false hides that image slot.
        if(warningState){
            fragmentToolBar.setRightSecondImageRes(R.mipmap.armed_ic_sos_happend)
        }else{
            fragmentToolBar.hiddenRightSecondImage(true)
        }
    }
    fun setRoomName(name:String){
        fragmentToolBar.setCenterRoomName(name)
    }
    fun setMode(mode:String){
        this.mode = mode
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        fragmentToolBar.setCenterRoomName(CurrentHome.getHomeName())
        fragmentToolBar.setLeftOnClickListener {
            ViewTrackerAgent.onClick(it)
            updateActivityStatus()
        }
        fragmentToolBar.setRightSecondOnClickListener {
            ViewTrackerAgent.onClick(it)
            RouteNavigator.openUrl(context, "camera_mutli_panel")
        }
        fragmentToolBar.setRightSecondOnClickListener {
            ViewTrackerAgent.onClick(it)
            mSosDialog.show()
        }
        fragmentToolBar.setRoomOnClickListener {
            ViewTrackerAgent.onClick(it)
            // The service is looked up lazily, on the first room click or on destroy, whichever
            // comes first.
            mHomeFuncManager?.showFamilyList(context, context as Activity)
        }
        fragmentToolBar.setRightOnClickListener {
            ViewTrackerAgent.onClick(it)
            // Disarmed, mode becomes "3", the hub's disarmed mode, and stays so for later clicks.
            // Either way, mode must parse as an Int, or toInt throws.
            if(mode == HomeArmedModeFrame.disarmedMode){
                mode = "3"
                val bundle = Bundle()
                bundle.putInt("mode_state", mode.toInt())
                RouteNavigator.navigate(RouteNavigator.createRoute(context, "securityManage",bundle))
                return@setRightOnClickListener
            }
            val bundle = Bundle()
            bundle.putInt("mode_state", mode.toInt())
            RouteNavigator.navigate(RouteNavigator.createRoute(context, "securityManage",bundle))
        }
    }

    /**
     * The avatar is read again on every resume, so a changed profile picture appears; a null user
     * passes null to setLeftAvater.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun onResume() {
        val user = TuyaHomeSdk.getUserInstance().user
        fragmentToolBar.setLeftAvater(user?.headPic)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Touching mHomeFuncManager here forces the service lookup even if the room button was
        // never clicked.
        mHomeFuncManager.onDestroy()
    }
    /**
     * NONE skips synchronization, so this value must be read from one thread only.
     */
    private val mHomeFuncManager: AbsFamilyListService by lazy(mode = LazyThreadSafetyMode.NONE) {
        MicroContextHolder.getInstance().findService(AbsFamilyListService::class.java.name) as AbsFamilyListService
    }
}
