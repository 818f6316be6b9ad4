/*
 * Shows and edits two delay values in seconds, enableDelayTime and alarmDelayTime, for one
 * security mode of the current home. onCreate reads the intent extras, builds the views and a
 * bottom picker dialog, subscribes to the view model's LiveData, and then requests the delay
 * times. The observers fill the two text rows and hide the loading indicator. Tapping a row
 * records in delayType which value is being edited and opens the picker at the current value.
 * Confirming sends both values to the view model, and the value that was not edited comes from the
 * last loaded bean.
 */
package com.tuya.smrat.protection.ui.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.security.base.loopview.LoopView
import com.tuya.security.base.toolbar.ActivityToolBar
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.optimus.security.base.api.bean.mode.DelayTimeBean
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.viewModel.ModeSettingDelayViewModel

import unnamed.BaseActivity
import unnamed.BottomDialog
import unnamed.ListUtils
import unnamed.LoadingHelper
import unnamed.MicroContext
import unnamed.ProtectionDialog
import unnamed.RouteNavigator
import unnamed.ToastUtils
import unnamed.ViewModelLocator

class ModeSettingDelayActivity : BaseActivity(), View.OnClickListener {
    private val viewModel by lazy {
        ViewModelProviders.of(
            this, ViewModelLocator.factory
        ).get(ModeSettingDelayViewModel::class.java)
    }
    private lateinit var mDialog: ProtectionDialog
    private lateinit var mProtectionDialogContent: View
    private lateinit var mBottomDialog: BottomDialog
    private lateinit var mBottomView: View
    private lateinit var absFamilyService: AbsFamilyService
    /**
     * Stays -1 until a row is tapped, and with -1 confirmSelection matches no branch. Codes 1 and
     * 2 edit enableDelayTime, and codes 3 and 4 edit alarmDelayTime. Codes 1 and 3 save under mode
     * "2", while codes 2 and 4 save under mode "1".
     */
    private var delayType = -1
    /**
     * Entries must look like "30s". showBottomDialog compares them with the row text, and
     * confirmSelection parses the digits before "s" as an integer.
     */
    private val delayOptions: List<String> = ListUtils.newList()
    private var modeType = ""
    private var state = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protection_activity_mode_setting_delay)
        absFamilyService = MicroContext.get().getService(AbsFamilyService::class.java.name)
        // Must run before initViews and initBottomDialog, because both branch on state and
        // modeType.
        readIntentExtras()
        initViews()
        initBottomDialog()
        observeData()
        loadDelay()
    }

    private fun initViews() {
        mDialog = ProtectionDialog(this)
        mProtectionDialogContent = View.inflate(this, R.layout.protection_dialog_content_textview, null)
        // A state of "error" opens the notice dialog at once.
        if (state=="error") {
            showErrorDialog()
        }
        val bar = findViewById<ActivityToolBar>(R.id.protection_tool_bar)
        // Mode "2" gets the away title, mode "1" gets the stay title, and any other value gets the
        // generic title.
        when(modeType) {
            "2" -> bar.setCenterTitle(getString(R.string.home_security_mode_away))
            "1" -> bar.setCenterTitle(getString(R.string.home_security_mode_stay))
            else -> bar.setCenterTitle(getString(R.string.hs_security_modes))
        }
        bar.setLeftImageRes(R.drawable.protection_ic_back)
        bar.setRightText("")
        bar.setLeftImageOnClickListener(this)
        LoadingHelper.show(this)
        findViewById<RelativeLayout>(R.id.mode_setting_disarmed_rl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.mode_setting_alarm_rl).setOnClickListener(this)
    }

    private fun readIntentExtras() {
        modeType = intent.getStringExtra("type")
        state = intent.getStringExtra("state")
    }

    private fun loadDelay() {
        LoadingHelper.show(this)
        // The result arrives through the getStayingDelay or getLeavingDelay observer registered in
        // observeData.
        viewModel.loadDelayTime(absFamilyService.getCurrentHomeId(), modeType)
    }

    private fun initBottomDialog() {
        mBottomView = View.inflate(this, R.layout.protection_layout_select_delaydate, null)
        mBottomView.findViewById<LoopView>(R.id.select_loop_view).let {
            it.setItems(delayOptions)
            it.setCenterTextColor(ContextCompat.getColor(this, R.color.color_22242C))
            it.setOuterTextColor(ContextCompat.getColor(this, R.color.color_8A8E91))
            it.setTextSize(18f)
            it.setNotLoop()
        }
        mBottomDialog = BottomDialog(this)
        // The picker cannot be closed by back or by an outside touch. It closes only through the
        // cancel button or a save result.
        mBottomDialog.setCancelable(false)
        mBottomDialog.setCanceledOnTouchOutside(false)
        mBottomDialog.setContentView(mBottomView)
        mBottomView.findViewById<TextView>(R.id.select_cancle_tv).setOnClickListener(this)
        // Only when state is neither "error" nor "empty" does confirm get the accent colour and a
        // click listener. Otherwise it stays grey and inert, so the picker can only be cancelled.
        if (state!="error"&&state!="empty") {
            mBottomView.findViewById<TextView>(R.id.select_certain_tv).setTextColor(ContextCompat.getColor(this,R.color.color_4B5EEF))
            mBottomView.findViewById<TextView>(R.id.select_certain_tv).setOnClickListener(this)
        }else{
            mBottomView.findViewById<TextView>(R.id.select_certain_tv).setTextColor(ContextCompat.getColor(this,R.color.color_8A8E91))
        }
    }

    private fun observeData() {
        // Both observers write into the same two rows, so whichever fires last decides the
        // display. For example, enableDelayTime 30 shows as "30s", and a null bean shows "nulls".
        viewModel.getStayingDelay().observe(this, object:Observer<DelayTimeBean>{
            override fun onChanged(bean: DelayTimeBean?) {
                findViewById<TextView>(R.id.mode_setting_armed_delay_tv).text = "${bean?.enableDelayTime}s"
                findViewById<TextView>(R.id.mode_setting_alarm_delay_tv).text = "${bean?.alarmDelayTime}s"
                LoadingHelper.dismiss()
            }
        })
        viewModel.getLeavingDelay().observe(this, object:Observer<DelayTimeBean>{
            override fun onChanged(bean: DelayTimeBean?) {
                findViewById<TextView>(R.id.mode_setting_armed_delay_tv).text = "${bean?.enableDelayTime}s"
                findViewById<TextView>(R.id.mode_setting_alarm_delay_tv).text = "${bean?.alarmDelayTime}s"
                LoadingHelper.dismiss()
            }
        })
        // An error only shows a toast and hides loading, so an open picker stays on screen.
        viewModel.getErrorMessage().observe(this, object:Observer<String>{
            override fun onChanged(s: String?) {
                ToastUtils.show(this@ModeSettingDelayActivity, s)
                LoadingHelper.dismiss()
            }
        })
        // The picker is dismissed whatever the Boolean is, including false or null.
        viewModel.getSaveResult().observe(this, object:Observer<Boolean>{
            override fun onChanged(b: Boolean?) {
                LoadingHelper.dismiss()
                mBottomDialog.dismiss()
            }
        })
    }

    override fun onClick(v: View?) {
        ViewTrackerAgent.onClick(v)
        when(v?.id) {
            R.id.toolbar_left_iv -> { finish() }
            R.id.toolbar_right_tv -> { }
            R.id.mode_setting_disarmed_rl -> {
                // The armed-delay row maps to code 2 in stay mode ("1") and to code 1 otherwise.
                delayType = if (TextUtils.equals(modeType,"1")) 2 else 1
                showBottomDialog(findViewById<TextView>(R.id.mode_setting_armed_delay_tv).text.toString()) }
            R.id.mode_setting_alarm_rl -> {
                delayType = if (TextUtils.equals(modeType,"1")) 4 else 3
                showBottomDialog(findViewById<TextView>(R.id.mode_setting_alarm_delay_tv).text.toString()) }
            R.id.select_cancle_tv -> { if (mBottomDialog.isShowing) mBottomDialog.dismiss() }
            R.id.select_certain_tv -> { confirmSelection() }
        }
    }

    private fun showBottomDialog(delayCurrent: String) {
        // Skipping while the picker is showing keeps a repeated tap from resetting the picker
        // position.
        if (!mBottomDialog.isShowing) {
            var index = 0
            // Picks the last option equal to the row text and falls back to index 0 when nothing
            // matches, for example when the row shows "nulls".
            for ((i, item) in delayOptions.withIndex()) {
                if (delayCurrent == item) index = i
            }
            mBottomView.findViewById<LoopView>(R.id.select_loop_view).setCurrentPosition(index)
            mBottomDialog.show()
        }
    }

    private fun confirmSelection() {
        LoadingHelper.show(this)
        // Each branch keeps the other delay from the last bean of the same mode, or 0 if none has
        // loaded. For example, with delayType 3, a leaving bean whose enableDelayTime is 30, and
        // the picker on "60s", the call is saveDelayTime(homeId, "2", 30, 60).
        when (delayType) {
            1 -> {
                val alarmDelayTime = if (null==viewModel.getLeavingDelay().value) 0 else viewModel.getLeavingDelay().value!!.alarmDelayTime
                val homeId = absFamilyService.getCurrentHomeId()
                val delayValue = mBottomView.findViewById<LoopView>(R.id.select_loop_view)
                // split("s")[0] turns "45s" into "45", and toInt then gives 45.
                val enableDelay = delayOptions[delayValue.selectedItem].split("s")[0].toInt()
                viewModel.saveDelayTime(homeId, "2",enableDelay,alarmDelayTime)
            }
            2 -> {
                val alarmDelayTime = if (null==viewModel.getStayingDelay().value) 0 else viewModel.getStayingDelay().value!!.alarmDelayTime
                val homeId = absFamilyService.getCurrentHomeId()
                val delayValue = mBottomView.findViewById<LoopView>(R.id.select_loop_view)
                val enableDelay = delayOptions[delayValue.selectedItem].split("s")[0].toInt()
                viewModel.saveDelayTime(homeId, "1",enableDelay,alarmDelayTime)
            }
            3 -> {
                val enableDelayTime = if (null==viewModel.getLeavingDelay().value) 0 else viewModel.getLeavingDelay().value!!.enableDelayTime
                val homeId = absFamilyService.getCurrentHomeId()
                val delayValue = mBottomView.findViewById<LoopView>(R.id.select_loop_view)
                val alarmDelay = delayOptions[delayValue.selectedItem].split("s")[0].toInt()
                viewModel.saveDelayTime(homeId, "2",enableDelayTime,alarmDelay)
            }
            4 -> {
                val enableDelayTime = if (null==viewModel.getStayingDelay().value) 0 else viewModel.getStayingDelay().value!!.enableDelayTime
                val homeId = absFamilyService.getCurrentHomeId()
                val delayValue = mBottomView.findViewById<LoopView>(R.id.select_loop_view)
                val alarmDelay = delayOptions[delayValue.selectedItem].split("s")[0].toInt()
                viewModel.saveDelayTime(homeId, "1",enableDelayTime,alarmDelay)
            }
        }
    }

    private fun showErrorDialog(){
        mDialog.setDialogTitle(getString(R.string.hs_notice_when_armed_changing_title))
        mDialog.setDialogCancel(getString(R.string.ty_cancel))
        mDialog.setDialogConfirm(getString(R.string.hs_notice_when_armed_changing_confirm))
        mDialog.setDialogTitleColor(Color.BLACK)
        mDialog.setDialogCancelColor(Color.GRAY)
        mDialog.setDialogContent(mProtectionDialogContent, Gravity.BOTTOM)
        // 设置点击确定按钮时的回调事件
        mDialog.setConfirmOnClickListener(View.OnClickListener { v ->
            ViewTrackerAgent.onClick(v)
            // Opens the app's own scheme followed by "://home".
            RouteNavigator.navigate(
                this@ModeSettingDelayActivity,
                getString(R.string.app_scheme) + "://home"
            )
        })
        mDialog.show()
    }

    override fun getPageName(): String {
        return "ModeSettingDelayActivity"
    }
}
