/*
 * Drives a full-screen security alarm page: it starts loading the monitor state, the alarm voice
 * state and the alarm messages through two view models, then reacts to their LiveData results to
 * build the message list and set up its buttons. Message results chain into an action load, and
 * refreshAlarmLists runs only when the actions arrive, using both lists. Buttons cancel the alarm,
 * cancel and disarm, dismiss messages, toggle alarm sound or pick an emergency contact from a
 * dialog. A gateway protocol listener, registered in bindClickListeners and unregistered in
 * onDestroy, reloads parts of this data when notices arrive. Fields such as isMonitorState,
 * isAlarm, alarmActionType and updateType carry state from one observer or click to the next, so
 * the order in onCreate matters.
 */
package com.tuya.smrat.protection.ui.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.security.base.adapter.entity.MultiItemEntity
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.homepage.view.api.AbsCameraViewService
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk
import com.tuya.smart.optimus.security.base.api.ITuyaSecurityBaseSdk
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmActionBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmContactBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmMessageBean
import com.tuya.smart.optimus.security.base.api.bean.armed.AlarmResult
import com.tuya.smart.uispecs.component.RippleBackground
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.adapter.AlarmExpendMsgAdapter
import com.tuya.smrat.protection.bean.AlarmUpdateType
import com.tuya.smrat.protection.bean.DisArmedType
import com.tuya.smrat.protection.ext.ITuyaCallListener
import com.tuya.smrat.protection.viewModel.SecurityAlarmViewModel
import com.tuya.smrat.protection.viewModel.ZigBeeViewModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import unnamed.ActivityStack
import unnamed.AlarmMessageSortUtils
import unnamed.AlarmNoticeListener
import com.tuya.smart.android.base.utils.PreferencesUtil
import unnamed.EmergencyCallDialog
import unnamed.LoadingHelper
import unnamed.ProtectionUtils
import unnamed.RouteNavigator
import unnamed.ServiceFactory
import unnamed.ToastUtils
import unnamed.ViewModelLocator
import unnamed.BaseActivity

/**
 * Serves as the click listener for every button row, and as the ITuyaCallListener of the emergency
 * call dialog, which reports the chosen contact through onAlarmContact.
 */
class SecurityAlarmingActivity : BaseActivity(), View.OnClickListener, ITuyaCallListener {

    /**
     * Fetched on first access, which happens in initSdks when the loads start.
     */
    private val viewModel: SecurityAlarmViewModel by lazy {
        ViewModelLocator.get(this, SecurityAlarmViewModel::class.java)
    }
    private val zigBeeViewModel: ZigBeeViewModel by lazy {
        ViewModelLocator.get(this, ZigBeeViewModel::class.java)
    }

    /**
     * Starts empty; showMessageList replaces its data each time the list is rebuilt.
     */
    private val mAdapter: AlarmExpendMsgAdapter by lazy {
        ServiceFactory.createAlarmMsgAdapter(ArrayList())
    }

    /**
     * Assigned in initSdks; initViews, bindClickListeners, the observers and onDestroy all read
     * these lateinit fields, so initSdks must run before any of them.
     */
    private lateinit var mTuyaSecurityBaseSdk: ITuyaSecurityBaseSdk

    private lateinit var absFamilyService: AbsFamilyService

    private lateinit var mAbsCameraViewService: AbsCameraViewService

    private lateinit var mCallDialog : EmergencyCallDialog

    /**
     * True when the latest homeInfo or voice notice says sound is on; toggleAlarmSwitch reads it
     * to request the opposite state.
     */
    private var alarmSwitchOpen = false

    private var countdownDisposable : Disposable? = null

    private lateinit var mRedGradient: GradientDrawable
    private lateinit var mYellowGradient:GradientDrawable

    private var isManualStartAlarmActivity = false

    /**
     * Set to DISARMED_UPGRADE only by the upgrade confirm; onDestroy checks it to decide whether
     * to open the monitoring route.
     */
    private var disArmedType = DisArmedType.DISARMED

    private var devId = ""

    private var isGetMessage = false

    /**
     * Sorted copy of the latest messages, kept so the expand toggle can rebuild the list without
     * another load.
     */
    private var mSortMessageList: ArrayList<AlarmMessageBean> = ArrayList()

    /**
     * Starts at 2 and stays 2 after a monitor state error or an empty answer; updateButtons shows
     * the emergency call row only when it is 1.
     */
    private var isMonitorState = 2

    /**
     * While false, a list of more than two entries is cut to its first two rows.
     */
    private var extenFlag = false //列表展开标志位

    /**
     * Starts true and is recomputed on every containsMc result: for example containsMC 1 with
     * isMonitorState 2 gives true, while containsMC 1 with state 1, or containsMC 0 with any
     * state, gives false.
     */
    private var isAlarm = true

    private var isDispatch = true

    /**
     * Defaults to 1 and is overwritten with the first action's type in refreshAlarmLists; it keeps
     * its last value when the action list is empty.
     */
    private var alarmActionType = 1 //1是只解除警报，否则是解除警报和撤防

    /**
     * Records which request was sent last, so the alarmStatus observer can tell whether the answer
     * should close the page.
     */
    private var updateType = AlarmUpdateType.OTHER

    /**
     * The calls run in a fixed order: initSdks assigns the services, the dialog and the gradients
     * that initViews and bindClickListeners use. Loads start before the observers are attached,
     * and because LiveData hands the current value to a new active observer, results that arrive
     * early are still seen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protection_activity_security_alarming)
        // When the launch extra is missing this calls finish, but the rest of onCreate still runs,
        // since finish only schedules the close.
        initSdks()
        initViews()
        bindClickListeners()
        observeViewModel()
    }

    /**
     * 监听ViewModel的变化
     */
    private fun observeViewModel() {
        viewModel.run {
            // Both view models report errors here; dismissing the loading matters because several
            // requests show it and wait on success observers.
            errorMessage.observe(this@SecurityAlarmingActivity, android.arch.lifecycle.Observer {
                LoadingHelper.dismissLoading()
                ToastUtils.showToast(this@SecurityAlarmingActivity, it)
            })
            monitorState.observe(this@SecurityAlarmingActivity, android.arch.lifecycle.Observer {
                // The loaded state is kept; an error or an empty answer counts as 2 before
                // rechecking containsMc.
                isMonitorState = it?.state ?: 2
                // Re-checking containsMc after every monitor state result means isAlarm is always
                // computed from the isMonitorState just stored.
                viewModel.checkContainsMc(absFamilyService.b())
            })
            monitorStateError.observe(this@SecurityAlarmingActivity, android.arch.lifecycle.Observer {
                isMonitorState = 2
                viewModel.checkContainsMc(absFamilyService.b())
            })
            containsMc.observe(this@SecurityAlarmingActivity, android.arch.lifecycle.Observer {
                isAlarm = (it?.containsMC ?: 0) != 0 && isMonitorState == 2
            })
            // A new message list does not redraw anything by itself; it triggers the action load,
            // and the redraw happens when those actions arrive.
            alarmMessages.observe(this@SecurityAlarmingActivity, android.arch.lifecycle.Observer {
                viewModel.loadAlarmActions(absFamilyService.b())
            })
            alarmActions.observe(this@SecurityAlarmingActivity, android.arch.lifecycle.Observer {
                // Messages are read from the view model's current value, so the redraw pairs the
                // newest actions with the newest messages.
                refreshAlarmLists(viewModel.alarmMessages.value, it)
                LoadingHelper.dismissLoading()
            })
            // Dispatch is turned back on whether the operation succeeds or fails, undoing the
            // disable in dismissAlarmMessages.
            alarmOperationResult.observe(this@SecurityAlarmingActivity, android.arch.lifecycle.Observer {
                findViewById<RelativeLayout>(R.id.alarm_dispatch_rl).isEnabled = true
                if(it == true) {
                    countdownDisposable?.dispose()
                    findViewById<TextView>(R.id.alarm_state_tv).text = getString(R.string.hs_sos_no_emergency_response)
                    findViewById<RelativeLayout>(R.id.alarm_disarmed_rl).setBackgroundResource(R.drawable.protection_security_alarm_red_frame)
                }
            })
            alarmOperationError.observe(this@SecurityAlarmingActivity, android.arch.lifecycle.Observer {
                findViewById<RelativeLayout>(R.id.alarm_dispatch_rl).isEnabled = true
            })
            // Contacts arrive only after a tap on the emergency call row; the dialog is filled,
            // then shown.
            alarmContacts.observe(this@SecurityAlarmingActivity, android.arch.lifecycle.Observer {
                LoadingHelper.dismissLoading()
                mCallDialog.setContacts(it)
                mCallDialog.show()
            })
            countDown.observe(this@SecurityAlarmingActivity, android.arch.lifecycle.Observer {
            })
        }
        zigBeeViewModel.run {
            // Answers updateAlarmStatus: only the two cancel types close the page, while sound
            // toggles wait for homeInfo or a voice notice to update the icon.
            alarmStatus.observe(this@SecurityAlarmingActivity, android.arch.lifecycle.Observer {
                LoadingHelper.dismissLoading()
                when(updateType) {
                    AlarmUpdateType.CANCEL_ALARM -> {
                        finish()
                    }
                    AlarmUpdateType.CANCEL_ALARM_AND_DISARM -> {
                        finish()
                    }
                    AlarmUpdateType.ALARM_SWITCH_OPEN,AlarmUpdateType.ALARM_SWITCH_CLOSE -> {

                    }
                    AlarmUpdateType.OTHER -> {

                    }
                }
            })
            // alarmVoice 1 shows the muted icon and clears alarmSwitchOpen; any other value, or a
            // null result, counts as sound on.
            homeInfo.observe(this@SecurityAlarmingActivity, android.arch.lifecycle.Observer {
                if(it != null && it.alarmVoice == 1) {
                    alarmSwitchOpen = false
                    showMuteToast(false)
                    findViewById<AppCompatImageView>(R.id.alarm_driving_iv).setImageResource(R.mipmap.protection_ic_alarm_mute)
                } else {
                    alarmSwitchOpen = true
                    showMuteToast(true)
                    findViewById<AppCompatImageView>(R.id.alarm_driving_iv).setImageResource(R.mipmap.protection_ic_alarm_cancel_mute)
                }
            })
            errorMessage.observe(this@SecurityAlarmingActivity, android.arch.lifecycle.Observer {
                LoadingHelper.dismissLoading()
                ToastUtils.showToast(this@SecurityAlarmingActivity, it)
            })
        }
    }

    /**
     * Sorts the messages, may request a cancel when nothing is left, works out isAlarmEnabled,
     * redraws the list and buttons, and sets the disarm label and alarmActionType from the first
     * action.
     */
    private fun refreshAlarmLists(list: ArrayList<AlarmMessageBean>?, actionList: ArrayList<AlarmActionBean>?) {
        mSortMessageList = AlarmMessageSortUtils.sort(list)
        // An empty sorted list cancels the alarm here only when the isTheftAlarm preference is set
        // and monitoring was marked enabled by an update notice.
        if ((list.isNullOrEmpty() || mSortMessageList.size == 0) && PreferencesUtil.getBoolean("isTheftAlarm") && viewModel.isMonitorEnabled) {
            cancelAlarm()
        }
        // With no messages on an alarm page, the dispatch row is hidden and the state text turns
        // white.
        if (mSortMessageList.isEmpty() && isAlarm) {
            hideDispatch(true)
            findViewById<TextView>(R.id.alarm_state_tv).setTextColor(ContextCompat.getColor(this, R.color.white))
            findViewById<TextView>(R.id.alarm_state_tv).text = getString(R.string.hs_sos_no_emergency_response)
        }

        // When the list is empty and isAlarmEnabled is already true, the page cancels and skips
        // the redraw. Otherwise isAlarmEnabled becomes true only if some message has state 4:
        // states [1, 4] give true, and [1, 2] give false.
        if ((list.isNullOrEmpty() || mSortMessageList.size == 0) && viewModel.isAlarmEnabled) {
            cancelAlarm()
        } else {
            var isEmergencyCall = false
            list?.forEach {
                if (it.state == 4) {
                    isEmergencyCall = true
                }
            }
            viewModel.isAlarmEnabled = isEmergencyCall

            /**
             * 展示消息列表
             */
            showMessageList(AlarmMessageSortUtils.getMultiItemMessages(mSortMessageList))

            /**
             * 根据不同的情况，更新按钮
             */
            updateButtons()

            /**
             * 判断撤防类型，刷新撤防按钮对应的内容
             */
            if(isAlarm) {
                // Whichever branch runs, the label becomes hs_cancel_alarm when there are no
                // actions; otherwise it takes the first action's text, and alarmActionType takes
                // that action's type, which picks the confirm path in onClick.
                if(actionList.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.alarm_disarmed_tv).text = getString(R.string.hs_cancel_alarm)
                } else {
                    findViewById<TextView>(R.id.alarm_disarmed_tv).text = actionList!![0].action
                    alarmActionType = actionList[0].type
                }
            } else {
                if(mSortMessageList.isEmpty()) {
                    if(actionList.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.alarm_disarmed_tv).text = getString(R.string.hs_cancel_alarm)
                    } else {
                        findViewById<TextView>(R.id.alarm_disarmed_tv).text = actionList!![0].action
                        alarmActionType = actionList[0].type
                    }
                } else {
                    if(actionList.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.alarm_disarmed_tv).text = getString(R.string.hs_cancel_alarm)
                    } else {
                        alarmActionType = actionList!![0].type
                        findViewById<TextView>(R.id.alarm_disarmed_tv).text = actionList[0].action
                    }
                }
            }
        }
    }

    /**
     * The expand row is made INVISIBLE rather than GONE at two rows or fewer, so it keeps its
     * place in the layout. More than two rows shows either the whole list or its first two
     * entries, depending on extenFlag.
     */
    private fun showMessageList(list : MutableList<MultiItemEntity>) {
        L.e("jdoe","sos alarm message size is "+ list.size)
        if(list.size > 2) {
            findViewById<RelativeLayout>(R.id.alarm_extend_rl).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.alarm_extend_rl).visibility = View.INVISIBLE
        }
        if(list.isNotEmpty()) {
            if(list.size == 1) {
                mAdapter.setNewData(list)
            } else if(list.size == 2) {
                mAdapter.setNewData(list)
            } else if (list.size > 2) {
                if (extenFlag) {
                    mAdapter.setNewData(list)
                } else {
                    mAdapter.setNewData(list.subList(0,2))
                }
            }
        }
    }

    /**
     * 撤警
     */
    private fun cancelAlarm() {
        // updateType must be set before the request so the alarmStatus observer knows to finish;
        // the loading is dismissed there or in errorMessage.
        LoadingHelper.showLoading(this)
        updateType = AlarmUpdateType.CANCEL_ALARM
        zigBeeViewModel.updateAlarmStatus(absFamilyService.b(), AlarmUpdateType.CANCEL_ALARM.value)
    }

    /**
     * 撤防
     */
    private fun cancelAlarmAndDisarm() {
        // Same flow as cancelAlarm, but with the cancel-and-disarm type, which also ends in finish
        // when alarmStatus answers.
        LoadingHelper.showLoading(this)
        updateType = AlarmUpdateType.CANCEL_ALARM_AND_DISARM
        zigBeeViewModel.updateAlarmStatus(absFamilyService.b(), AlarmUpdateType.CANCEL_ALARM_AND_DISARM.value)
    }

    /**
     * 展示 dispatch 提示
     */
    private fun showDispatchTips() {
        // Runs once from initViews: it hides dispatch, shows the dispatch tip text and gives the
        // disarm row the red frame.
        findViewById<RelativeLayout>(R.id.alarm_dispatch_rl).visibility = View.GONE
        findViewById<TextView>(R.id.alarm_state_tv).text = getString(R.string.hs_sos_dispatch_tips)
        findViewById<RelativeLayout>(R.id.alarm_disarmed_rl).setBackgroundResource(R.drawable.protection_security_alarm_red_frame)
        countdownDisposable?.dispose()
        isDispatch = false
        isManualStartAlarmActivity = false
    }

    /**
     * [hide] true 隐藏 dispatch 按钮，false 显示
     */
    private fun hideDispatch(hide : Boolean) {
        if(hide) {
            findViewById<RelativeLayout>(R.id.alarm_dispatch_rl).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.alarm_dispatch_rl).visibility = View.VISIBLE
        }
    }

    /**
     * 展示红色的Header
     */
    private fun applyRedHeader() {
        // Full alpha makes the red gradient opaque; it replaces the yellow header that
        // initGradients set earlier in onCreate, so mRedGradient must already exist.
        findViewById<AppCompatImageView>(R.id.alarm_state_iv).setImageResource(R.drawable.homepage_ic_alarm_shield)
        mRedGradient.alpha = 255
        findViewById<ConstraintLayout>(R.id.alarm_header_rl).background = mRedGradient
        findViewById<RelativeLayout>(R.id.alarm_disarmed_rl).setBackgroundResource(R.drawable.protection_security_alarm_red_frame)
    }

    /**
     * 根据不同的情况，更新按钮
     */
    private fun updateButtons() {
        // Both branches hide upgrade and dispatch; only a non-alarm page goes on to the alarming
        // state, with the call row shown when isMonitorState is 1.
        if(isAlarm) {
            findViewById<RelativeLayout>(R.id.alarm_upgrade_rl).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.alarm_dispatch_rl).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.alarm_upgrade_rl).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.alarm_dispatch_rl).visibility = View.GONE
            if(isMonitorState == 1) {
                showAlarmingState(true)
            } else {
                showAlarmingState(false)
            }
        }
    }

    /**
     * 处理当前所有警报
     */
    private fun dismissAlarmMessages() {
        // Dispatch stays disabled until alarmOperationResult or alarmOperationError answers. The
        // ids are sent as a fastjson array, for example alarm ids 11 and 12 give "[11,12]", and an
        // empty or missing list sends "[]".
        findViewById<RelativeLayout>(R.id.alarm_dispatch_rl).isEnabled = false
        val messages = viewModel.alarmMessages.value
        if(messages.isNullOrEmpty()) {
            viewModel.operateAlarm(absFamilyService.b(), JSONObject.toJSONString(ArrayList<String>()), 4)
        } else {
            val ids = arrayListOf<Any>()
            messages.forEach { message ->
                ids.add(message.alarmId)
            }
            viewModel.operateAlarm(absFamilyService.b(), JSONObject.toJSONString(ids), 4)
        }
    }

    /**
     * 展示正在报警的报警状态
     * [isCall] true 展示紧急呼叫按钮，false 隐藏
     */
    private fun showAlarmingState(isCall : Boolean) {
        findViewById<RippleBackground>(R.id.alarm_ripple_bg).a()
        findViewById<AppCompatImageView>(R.id.alarm_state_iv).setImageResource(R.drawable.homepage_ic_alarm_triangle)
        findViewById<TextView>(R.id.alarm_state_tv).setTextColor(ContextCompat.getColor(this, R.color.white))
        findViewById<TextView>(R.id.alarm_state_tv).text = getString(R.string.hs_sos_no_emergency_response)
        findViewById<RelativeLayout>(R.id.alarm_disarmed_rl).setBackgroundResource(R.drawable.protection_security_alarm_red_frame)
        findViewById<RelativeLayout>(R.id.alarm_dispatch_rl).visibility = View.GONE
        // The emergency call row is the only element here whose visibility depends on the
        // argument; everything else is set the same way on every call.
        if(isCall) {
            findViewById<RelativeLayout>(R.id.alarm_call_emergency_rl).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.alarm_call_emergency_rl).visibility = View.GONE
        }
    }

    /**
     * 点击事件监听
     */
    private fun bindClickListeners() {
        // Every row shares this activity as its listener, and onClick tells them apart by view id.
        findViewById<AppCompatImageView>(R.id.alarm_driving_iv).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.alarm_disarmed_rl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.alarm_dispatch_rl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.alarm_call_emergency_rl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.alarm_upgrade_rl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.alarm_extend_rl).setOnClickListener(this)
        mCallDialog.setCallListener(this)
        // onDestroy unregisters the same listener object through a gateway instance built the same
        // way.
        mTuyaSecurityBaseSdk.newGatewayInstance(absFamilyService.b()).registerProtocolListener(protocolListener)
    }

    /**
     * 初始化配置SDK对象
     */
    private fun initSdks() {
        // These services must be found before the callbacks and loads below use them.
        mTuyaSecurityBaseSdk = TuyaOptimusSdk.getManager(ITuyaSecurityBaseSdk::class.java)
        absFamilyService = ServiceFactory.findService(AbsFamilyService::class.java)
        mAbsCameraViewService = ServiceFactory.findService(AbsCameraViewService::class.java)
        absFamilyService.a(object : OnCurrentFamilyGetter {
            override fun a(homeId: Long, homeName: String?) {
                absFamilyService.b(this)
            }
        })
        // The page stays open only when the launching intent carries WHETHER_NOT_CLOSE_ALARM set
        // to true; a missing key counts as false.
        if (!intent.extras.getBoolean("WHETHER_NOT_CLOSE_ALARM", false)) {
            finish()
        }

        initGradients()

        // This loading is closed by the alarmActions observer or by either errorMessage observer.
        LoadingHelper.showLoading(this)

        viewModel.loadMonitorState(absFamilyService.b())
        zigBeeViewModel.loadAlarmVoiceState(absFamilyService.b())
        // The dialog is created here so that bindClickListeners, which runs after initSdks, can
        // attach this activity as its call listener.
        mCallDialog = EmergencyCallDialog(this)
        viewModel.loadAlarmMessages(absFamilyService.b())
    }

    private fun initGradients() {
        // Each gradient runs between two colors from top-left to bottom-right; the yellow one is
        // shown first, and applyRedHeader switches to red in initViews.
        val redColors = intArrayOf(ContextCompat.getColor(this, R.color.color_F8443B), ContextCompat.getColor(this, R.color.color_FC7A6D))
        val yellowColors = intArrayOf(ContextCompat.getColor(this, R.color.color_FF8609), ContextCompat.getColor(this, R.color.color_FFB642))
        mRedGradient = GradientDrawable(GradientDrawable.Orientation.TL_BR, redColors)
        mYellowGradient = GradientDrawable(GradientDrawable.Orientation.TL_BR, yellowColors)
        findViewById<ConstraintLayout>(R.id.alarm_header_rl).background = mYellowGradient
        findViewById<RippleBackground>(R.id.alarm_ripple_bg).a()
    }

    /**
     * 初始化配置View布局
     */
    private fun initViews() {
        // Pushed here and popped in onDestroy.
        ActivityStack.getInstance().push(this)
        var asTransaction = supportFragmentManager.beginTransaction()
        // The camera view comes from the service and fills the alarm_camera_fragment container
        // under a fixed tag, so a repeat replace swaps out the same slot.
        var fragment = mAbsCameraViewService.cameraFragment
        asTransaction.replace(R.id.alarm_camera_fragment, fragment, "uniqueTag")
        asTransaction.commit()
        findViewById<AppCompatImageView>(R.id.alarm_driving_iv).setImageResource(R.mipmap.protection_ic_alarm_mute)
        findViewById<RecyclerView>(R.id.alarm_msg_recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.alarm_msg_recycler_view).adapter = mAdapter
        mAdapter.openLoadAnimation(1)
        mAdapter.isFirstOnly(false)

        // Bottom animation, dispatch tips and red header run in this order after the adapter is
        // attached.
        startBottomAnimation()
        showDispatchTips()
        applyRedHeader()
    }

    private fun startBottomAnimation() {
        // intervalRange with count 1 and a one-second initial delay emits a single value after one
        // second on the main thread. The bar is then made visible and slides from an offset equal
        // to its height at that moment up to 0 over 500 ms.
        Observable.intervalRange(0, 1, 1, 0, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            findViewById<ConstraintLayout>(R.id.alarm_botton_cl).visibility = View.VISIBLE
                            var animation = ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.alarm_botton_cl),
                                    "translationY",
                                    findViewById<ConstraintLayout>(R.id.alarm_botton_cl).height.toFloat(), 0f)
                            animation.duration = 500
                            animation.start()
                        },
                        { e -> L.e("jdoe","startAlarmBottonAnimation error is "+ e.message)}
                )
    }

    /**
     * 改变声音状态
     */
    private fun toggleAlarmSwitch() {
        // Setting the flag lets the next homeInfo result or voice notice show one mute toast,
        // because this tap asked for it.
        isClickLights = true
        LoadingHelper.showLoading(this)
        // The request sends the opposite state: when sound is on it sends ALARM_SWITCH_CLOSE, and
        // the server reply through homeInfo or the voice notice flips the icon.
        updateType = if(alarmSwitchOpen) AlarmUpdateType.ALARM_SWITCH_CLOSE else AlarmUpdateType.ALARM_SWITCH_OPEN
        zigBeeViewModel.updateAlarmStatus(absFamilyService.b(), updateType.value)
    }
    /**
     * The number reported to the view model always joins area code and phone with a hyphen, while
     * the dial URI leaves out the area code and hyphen when the area code is null or empty.
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
     */
    override fun onAlarmContact(bean: AlarmContactBean) {
        var phoneNum = bean.areaCode+"-"+bean.phone
        viewModel.makeEmergencyCall(absFamilyService.b(), phoneNum)
        mCallDialog.dismiss()
        var intent = Intent()
        intent.action = Intent.ACTION_DIAL
        if(bean.areaCode.isNullOrEmpty()) {
            intent.data = Uri.parse("tel:"+bean.phone)
        } else { intent.data = Uri.parse("tel:"+bean.areaCode+"-"+bean.phone) }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * Each tap is passed to the tracker before being routed by view id; an unknown or null id
     * matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        ViewTrackerAgent.onClick(v)
        val id = v?.id
        when(id) {
            R.id.alarm_driving_iv -> {
                toggleAlarmSwitch()
            }
            R.id.alarm_extend_rl -> {
                // Toggling redraws from the cached sorted list and does not start a new load.
                extenFlag = !extenFlag
                if(extenFlag) {
                    findViewById<ImageView>(R.id.alarm_extend_iv).setImageResource(R.mipmap.protection_ic_white_up_arrow)
                } else {
                    findViewById<ImageView>(R.id.alarm_extend_iv).setImageResource(R.mipmap.protection_ic_white_down_arrow)
                }
                showMessageList(AlarmMessageSortUtils.getMultiItemMessages(mSortMessageList))
            }
            R.id.alarm_call_emergency_rl -> {
                LoadingHelper.showLoading(this)
                viewModel.loadAlarmContacts(absFamilyService.b())
            }
            // Both confirm paths set DISARMED_UPGRADE, so onDestroy opens the monitoring route
            // once the cancel answer finishes the page; alarmActionType 1 only cancels, and any
            // other value also disarms.
            R.id.alarm_upgrade_rl -> FamilyDialogUtils.a(this,
                    getString(R.string.hs_sos_alarm_tips),
                    "",
                    getString(R.string.ty_confirm),
                    getString(R.string.ty_cancel),
                    object : BooleanConfirmAndCancelListener {
                        override fun onConfirm(o: Any?): Boolean {
                            if(alarmActionType == 1) {
                                disArmedType = DisArmedType.DISARMED_UPGRADE
                                cancelAlarm()
                            } else {
                                disArmedType = DisArmedType.DISARMED_UPGRADE
                                cancelAlarmAndDisarm()
                            }
                            return true
                        }

                        override fun onCancel(o: Any?): Boolean {
                            return true
                        }
                    })
            // On confirm, every current message id goes into one operate request; see
            // dismissAlarmMessages.
            R.id.alarm_dispatch_rl -> FamilyDialogUtils.a(this,
                    getString(R.string.hs_sos_alarm_tips),
                    "",
                    getString(R.string.ty_confirm),
                    getString(R.string.ty_cancel),
                    object : BooleanConfirmAndCancelListener {
                        override fun onConfirm(o: Any?): Boolean {
                            dismissAlarmMessages()
                            return true
                        }

                        override fun onCancel(o: Any?): Boolean {
                            return true
                        }
                    })
            // Type 1 cancels without touching disArmedType; any other type also disarms and resets
            // disArmedType to DISARMED, so onDestroy does not navigate.
            R.id.alarm_disarmed_rl -> FamilyDialogUtils.a(this,
                    getString(R.string.hs_sos_alarm_tips),
                    "",
                    getString(R.string.ty_confirm),
                    getString(R.string.ty_cancel),
                    object : BooleanConfirmAndCancelListener {
                        override fun onConfirm(o: Any?): Boolean {
                            if(alarmActionType == 1) {
                                cancelAlarm()
                            } else {
                                disArmedType = DisArmedType.DISARMED
                                cancelAlarmAndDisarm()
                            }
                            return true
                        }

                        override fun onCancel(o: Any?): Boolean {
                            return true
                        }
                    })
        }
    }

    /**
     * Set only by toggleAlarmSwitch and cleared after one toast, so sound changes that arrive
     * without a tap stay silent.
     */
    private var isClickLights = false
    /**
     * For example, a tap followed by a homeInfo result with alarmVoice 1 shows the
     * hs_sos_mute_open text once, and a second notice with no new tap shows nothing.
     */
    private fun showMuteToast(isMute : Boolean) {
        if(!isClickLights) {
            return
        }
        if(isMute) {
            ToastUtils.showTipToast(this, getString(R.string.hs_sos_mute)+"："+ getString(R.string.hs_sos_mute_close))
        } else {
            ToastUtils.showTipToast(this, getString(R.string.hs_sos_mute)+"："+getString(R.string.hs_sos_mute_open))
        }
        isClickLights = false
    }

    /**
     * Reports the simple class name as the page name.
     */
    override fun getPageName(): String {
        return javaClass.simpleName
    }

    /**
     * Built while the activity is constructed, so it already exists when bindClickListeners
     * registers it. Each handler that reads a gid ignores notices whose gid does not match
     * absFamilyService.b().
     */
    private val protocolListener = object : AlarmNoticeListener() {
        override fun onProcessNewAlarmNotice(result: AlarmResult?) {
            // A null result, data or gid makes the left side null, which never equals the right
            // side, so the notice is skipped.
            if (result?.data?.gid?.toLong() == absFamilyService.b()) {
                viewModel.checkContainsMc(absFamilyService.b())
            }
        }

        // Marking monitoring enabled before the reload lets an empty reload trigger the cancel in
        // refreshAlarmLists when the isTheftAlarm preference is set.
        override fun onProcessUpdateAlarmNotice() {
            viewModel.isMonitorEnabled = true
            viewModel.loadAlarmMessages(absFamilyService.b())
        }

        // Voice state 0 means sound on; any other value shows the muted icon. This mirrors
        // homeInfo, where alarmVoice 1 means muted.
        override fun onProcessAlarmVoiceNotice(result: AlarmResult?) {
            result?.data?.let {
                if(it.gid.toLong() == absFamilyService.b()) {
                    if(it.state == 0) {
                        alarmSwitchOpen = true
                        findViewById<AppCompatImageView>(R.id.alarm_driving_iv).setImageResource(R.mipmap.protection_ic_alarm_cancel_mute)
                        showMuteToast(true)
                    } else {
                        alarmSwitchOpen = false
                        showMuteToast(false)
                        findViewById<AppCompatImageView>(R.id.alarm_driving_iv).setImageResource(R.mipmap.protection_ic_alarm_mute)
                    }
                }
            }
        }

        // A state notice only reloads the voice state, whose answer arrives through the homeInfo
        // observer.
        override fun onProcessAlarmStateNotice(result: AlarmResult?) {
            if(result?.data?.gid?.toLong() == absFamilyService.b()) {
                zigBeeViewModel.loadAlarmVoiceState(absFamilyService.b())
            }
        }
    }

    /**
     * setIntent makes later getIntent calls see this intent, and the page closes unless the new
     * intent also carries WHETHER_NOT_CLOSE_ALARM set to true.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (intent.flags or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT > 0) {
            isGetMessage = true
        }
        if(!intent.extras.getBoolean("WHETHER_NOT_CLOSE_ALARM")) {
            finish()
        }
    }

    /**
     * An upgrade confirm leads to the monitoring route here, and the type is reset to DISARMED
     * first. The page is then popped from the stack, the protocol listener is removed and the
     * remaining resources are released before super.onDestroy.
     */
    override fun onDestroy() {
        when (disArmedType) {
            DisArmedType.DISARMED -> L.e("jdoe", "DISARMED")
            DisArmedType.DISARMED_UPGRADE -> {
                L.e("jdoe", "DISARMED_UPGRADE")
                disArmedType = DisArmedType.DISARMED
                RouteNavigator.navigate(RouteNavigator.buildRoute(this, "monitoring"))
            }
        }
        ActivityStack.getInstance().pop()
        TuyaHomeSdk.newDeviceInstance(devId).unRegisterDevListener()
        mTuyaSecurityBaseSdk.newGatewayInstance(absFamilyService.b()).unRegisterProtocolListener(protocolListener)
        findViewById<RippleBackground>(R.id.alarm_ripple_bg).b()
        ProtectionUtils.release(this)
        super.onDestroy()
    }

    /**
     * No super call, so the back key does nothing; the page closes only through finish, after a
     * cancel answer or a missing launch extra.
     */
    override fun onBackPressed() {
    }
}
