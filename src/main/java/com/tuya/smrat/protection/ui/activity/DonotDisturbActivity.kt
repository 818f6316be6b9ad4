/*
 * Shows and edits a do-not-disturb setting: an on/off switch and one start/end time window.
 * onCreate parses a JSON-encoded PushSwitchBean and a config type from the intent extras, fills
 * the switch and time labels from them, then wires the click and check listeners and observes the
 * view model's LiveData. Toggling the switch, or finishing a time pick, shows a loading indicator
 * and asks NotifySettingViewModel for an update. The observers hide the indicator and then flip
 * the cached switch value on success or reset the switch from it on failure.
 */
package com.tuya.smrat.protection.ui.activity

import android.app.Dialog
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton

import com.alibaba.fastjson.JSON
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.optimus.security.base.api.bean.message.PushSwitchBean
import com.tuya.smart.uispecs.component.timepicker.OnTimePickerChangeListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.viewModel.NotifySettingViewModel
import kotlinx.android.synthetic.main.protection_activity_donot_disturb.*
import kotlinx.android.synthetic.main.protection_layout_disturb_time.view.*

import java.util.TimeZone

import unnamed.LoadingHelper
import unnamed.TimeFormatUtils
import unnamed.SceneUtils
import unnamed.ToastUtils
import unnamed.ServiceFactory
import unnamed.ViewModelLocator
import unnamed.BaseActivity

/**
 * 免打扰
 */
class DonotDisturbActivity : BaseActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Cached setting from the intent. Its value field decides the switch state: 0 means unchecked
     * and anything else means checked. It is read again on failure and flipped on success.
     */
    private lateinit var mPushSwitchBean: PushSwitchBean

    private val viewModel by lazy {
        ViewModelLocator.obtain(this, NotifySettingViewModel::class.java)
    }

    /**
     * Passed through getSwitchTypeName to choose which switch is updated. It is 0 when the extra
     * is missing.
     */
    private var configType = 0

    private lateinit var absFamilyService: AbsFamilyService

    /**
     * Reassigned each time the picker opens, so the dialog listeners always act on the latest
     * dialog.
     */
    private lateinit var mDateDialog: Dialog

    /**
     * The working window, kept in the picker's form. The defaults cover the whole day until a
     * saved window or a pick replaces them.
     */
    private var startTime = "00:00"
    private var endTime = "23:59"
    /**
     * Refilled from the device's default time zone on every save and sent along with the window.
     */
    private var timeZoneId: String = ""
    override fun getPageName(): String = DonotDisturbActivity::class.java.name

    /**
     * parseIntentData must run first, because the next steps read the lateinit bean and service it
     * sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protection_activity_donot_disturb)
        parseIntentData()
        initViewState()
        bindListeners()
        observeViewModel()
    }

    /**
     * The switch listener is only bound after this, so setting the initial state here sends no
     * update.
     */
    private fun initViewState() {
        disturb_toolbar.setCenterTitle(resources.getString(R.string.hs_push_not_disturb))
        if (mPushSwitchBean.value == 0) {
            disturb_tab_switch_btn.setCheckedNoEvent(false)
        } else {
            disturb_tab_switch_btn.setCheckedNoEvent(true)
        }
        // Only the first saved window is used. If either end is empty, the defaults and the
        // layout's own label text stay.
        if (mPushSwitchBean.disturbList != null && mPushSwitchBean.disturbList.isNotEmpty()) {
            val disturbBean = mPushSwitchBean.disturbList[0]
            if (disturbBean.startTime.isNotEmpty() && disturbBean.endTime.isNotEmpty()) {
                startTime = disturbBean.startTime
                endTime = disturbBean.endTime
                disturb_start_time_tv.text = startTime
                disturb_end_time_tv.text = endTime
            }
        }

    }

    private fun parseIntentData() {
        // Assumes the extras exist and that "KEY_DISTURB" holds the JSON of a PushSwitchBean.
        mPushSwitchBean = JSON.parseObject(intent.extras.getString("KEY_DISTURB"), PushSwitchBean::class.java)
        configType = intent.extras.getInt("config_type")
        absFamilyService = ServiceFactory.findService(AbsFamilyService::class.java)
    }

    private fun bindListeners() {
        disturb_toolbar.setLeftImageOnClickListener(this)
        // The start and end tabs open the same picker, which edits both ends together.
        disturb_tab_start_tv.setOnClickListener(this)
        disturb_tab_end_tv.setOnClickListener(this)
        disturb_tab_switch_btn.setOnCheckedChangeListener(this)

    }

    private fun observeViewModel() {

        // On a general error, show the message and end loading without changing any state.
        viewModel.errorMessage.observe(this,
                Observer {
                    ToastUtils.showToast(this@DonotDisturbActivity, it)
                    LoadingHelper.hideLoading()
                })

        // The switch moved on tap, but mPushSwitchBean.value was not changed, so the switch is put
        // back to match it.
        viewModel.notDisturbError.observe(this,
                Observer {
                    ToastUtils.showToast(this@DonotDisturbActivity, it)
                    LoadingHelper.hideLoading()
                    if (mPushSwitchBean.value == 0) {
                        disturb_tab_switch_btn.setCheckedNoEvent(false)
                    } else {
                        disturb_tab_switch_btn.setCheckedNoEvent(true)
                    }
                })

        // The picked times are already in the fields and labels, so the time-save result only ends
        // loading.
        viewModel.notDisturbTimeResult.observe(this@DonotDisturbActivity, EmptyObserver())

        // the switch update went through, so flip the cached switch state
        viewModel.configUpdateResult.observe(this,
                Observer {
                    LoadingHelper.hideLoading()
                    // 0 becomes 1 and any other value becomes 0, matching the 1/0 that
                    // onCheckedChanged sent.
                    if (mPushSwitchBean.value == 0) {
                        mPushSwitchBean.value = 1
                    } else {
                        mPushSwitchBean.value = 0
                    }
                })
    }

    /**
     * Ignores the Boolean, so true, false and null all just hide loading.
     */
    private class EmptyObserver : Observer<Boolean> {
        override fun onChanged(t: Boolean?) {
            LoadingHelper.hideLoading()
        }

    }

    /**
     * Loading stays up until one of the observers in observeViewModel hides it.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        ViewTrackerAgent.onCheckedChanged(buttonView, isChecked)
        LoadingHelper.showLoading(this)
        if (isChecked) {
            viewModel.updateConfigSwitch(absFamilyService.b(), viewModel.getSwitchTypeName(configType), mPushSwitchBean.type, 1)
        } else {
            viewModel.updateConfigSwitch(absFamilyService.b(), viewModel.getSwitchTypeName(configType), mPushSwitchBean.type, 0)
        }

    }

    /**
     * Other ids, or a null view, do nothing.
     */
    override fun onClick(v: View?) {
        ViewTrackerAgent.onClick(v)
        when (v?.id) {
            R.id.toolbar_left_iv -> {
                finish()
            }
            R.id.disturb_tab_start_tv -> {
                showTimePickerDialog()
            }
            R.id.disturb_tab_end_tv -> {
                showTimePickerDialog()
            }
        }
    }

    /**
     * Every picker change writes straight into startTime and endTime, so the values are kept even
     * without a confirm.
     */
    private fun showTimePickerDialog() {
        val bottomView = View.inflate(this, R.layout.protection_layout_disturb_time, null)
        bottomView.disturb_time_picker.a(SceneUtils.is12HourFormat(this), startTime, endTime)
        bottomView.disturb_time_picker.setOnTimePickerChangeListener(object : OnTimePickerChangeListener {
            override fun a(start: String, end: String) {
                startTime = start
                endTime = end
            }
        })
        mDateDialog = FamilyDialogUtils.a(this, "", "", bottomView, object : FamilyDialogUtils.ConfirmListener {
            override fun onConfirmClick() {
                // Confirm saves once: the dismiss that follows it does not save again.
                mDateDialog.setOnDismissListener(null)
                chooseTime()
            }
        })

        // Any dismissal other than confirm, such as back or an outside tap, also saves.
        mDateDialog.setOnDismissListener { chooseTime() }

    }

    /**
     * With 12-hour mode on, the labels show converted text, but the unconverted startTime and
     * endTime are what get sent.
     */
    private fun chooseTime() {
        val timeZone = TimeZone.getDefault()
        timeZoneId = timeZone.id
        val is12Hour = SceneUtils.is12HourFormat(this)
        val showStartTime = if (is12Hour) TimeFormatUtils.to12HourFormat(startTime) else startTime
        val showEndTime = if (is12Hour) TimeFormatUtils.to12HourFormat(endTime) else endTime

        disturb_start_time_tv.text = showStartTime
        disturb_end_time_tv.text = "" + showEndTime

        // The confirm button or, without it, the dialog's dismiss listener calls this once a pick.
        LoadingHelper.showLoading(this)
        // -1 is sent when no saved window exists or its id is null.
        var id: Long = -1
        if (!mPushSwitchBean.disturbList.isNullOrEmpty()) {
            if (mPushSwitchBean.disturbList[0].id != null) {
                id = mPushSwitchBean.disturbList[0].id
            }
        }
        viewModel.updateNotDisturbTime(absFamilyService.b(), id, startTime, endTime, timeZoneId)

    }

}
