/*
 * Loads a home's locks and delay rules through the home and security SDKs and exposes the results
 * to the UI as LiveData. Lock beans arrive from AlarmOperator and get a status from the cached
 * device state in applyLockStatuses. updateLockStateFromDps then patches them one at a time as dp
 * reports come in, so loadLocks must finish first or there is nothing to update. Delay rules are
 * fetched separately and written into DelaySettings by DelayRuleCallback rather than into
 * LiveData.
 */
package com.tuya.smrat.protection.viewModel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk
import com.tuya.smart.optimus.security.base.api.ITuyaSecurityBaseSdk
import com.tuya.smart.optimus.security.base.api.bean.mode.DelayDateBean
import com.tuya.smart.optimus.security.base.api.bean.mode.ModeSettingDeviceBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.DpAbnormalBean
import com.tuya.smart.tysecurity.bean.LockBean
import com.tuya.smrat.protection.bean.ProtectionDeviceBean

import unnamed.AlarmOperator
import unnamed.DelaySettings

class ProtectionViewModel : ViewModel() {

    /**
     * Security manager obtained once per view model; loadDelayRules builds a fresh mode-setting
     * instance from it on each call.
     */
    private val securitySdk =
        TuyaOptimusSdk.getManager(ITuyaSecurityBaseSdk::class.java)
    private val errorMessage = MutableLiveData<String?>()
    fun getErrorMessage(): LiveData<String?> {
        return errorMessage
    }

    private val protectionDevices = MutableLiveData<List<ProtectionDeviceBean?>?>()

    private val deviceList = MutableLiveData<List<ProtectionDeviceBean?>?>()

    private val modeSettingDevices =
        MutableLiveData<List<ModeSettingDeviceBean?>?>()
    val message = MutableLiveData<String>()

    val lockBeans = MutableLiveData<ArrayList<LockBean>?>()
    val actionResult = MutableLiveData<Boolean>()
    private val abnormalDps = MutableLiveData<List<DpAbnormalBean?>?>()
    private val tip = MutableLiveData<String>()
    private val switchState = MutableLiveData<Boolean?>()

    /**
     * postValue lets the callback publish from any thread; a failure publishes only the message
     * text, not the error code.
     */
    fun loadLocks(homeId: Long) {
        AlarmOperator.getInstance().getLockList(homeId, object : ITuyaResultCallback<ArrayList<LockBean>?> {
            override fun onError(errorCode: String?, errorMessage: String?) {
                this@ProtectionViewModel.errorMessage.postValue(errorMessage)
            }

            override fun onSuccess(list: ArrayList<LockBean>?) {
                lockBeans.postValue(applyLockStatuses(list))
            }
        })
    }

    /**
     * The rules never reach a LiveData here; DelayRuleCallback stores them and ignores errors.
     */
    fun loadDelayRules(homeId: Long) {
        securitySdk.newModeSettingInstance(homeId).getAllModeDelayRuleWithHomeId(DelayRuleCallback())
    }

    fun setSwitchState(isChecked: Boolean) {
        switchState.value = isChecked
    }

    fun updateLockStateFromDps(devId: String, dps: String) {
        // Returns at once until loadLocks has published a list; the local name refers to that same
        // list object, so beans are changed in place.
        var lockBeans = this.lockBeans.value ?: return
        for (bean in lockBeans) {
            if (bean.deviceId == devId) {
                val deviceBean =
                    TuyaHomeSdk.getDataInstance().getDeviceBean(bean.deviceId)
                if (deviceBean != null) {
                    if (deviceBean.isOnline) {
                        // The keys of this JSON object are matched against each bean's lockPoint.
                        val json = JSONObject.parseObject(dps)
                        if (bean.lockRemoteDp == null) {
                            bean.setStatus(0)
                        } else {
                            // If the report does not include the lock dp, the bean keeps its
                            // previous status, but observers are still notified below.
                            if (json.containsKey(bean.lockRemoteDp?.lockPoint)) {
                                // The reported value is turned into a string before comparing.
                                // With lockPoint "1" and openValue "true", a report {"1":true}
                                // gives "true" and status 1; any other value gives 2.
                                if ("" + json.get(bean.lockRemoteDp?.lockPoint)
                                    == bean.lockRemoteDp?.openValue
                                ) {
                                    bean.setStatus(1)
                                } else {
                                    bean.setStatus(2)
                                }
                            }
                        }
                    } else {
                        bean.setStatus(3)
                    }
                } else {
                    bean.setStatus(3)
                }
                // Reassigning the same list triggers observers, and setValue needs the main
                // thread. Only the first bean with a matching deviceId is updated.
                this.lockBeans.value = lockBeans
                return
            }
        }
    }

    // Status: 0 no lock dp, 1 open, 2 locked, 3 offline or unknown device
    private fun applyLockStatuses(list: ArrayList<LockBean>?): ArrayList<LockBean>? {
        // A null list is passed through unchanged; otherwise each bean is updated in place from
        // the SDK's cached device and dp values.
        if (list != null) {
            for (bean in list) {
                val deviceBean =
                    TuyaHomeSdk.getDataInstance().getDeviceBean(bean.deviceId)
                if (deviceBean != null && deviceBean.isOnline) {
                    if (bean.lockRemoteDp == null) {
                        bean.setStatus(0)
                    } else {
                        // A dp with no cached value becomes an empty string, so it is compared as
                        // text like the live path in updateLockStateFromDps.
                        val value = TuyaHomeSdk.getDataInstance()
                            .getDp(bean.deviceId, bean.lockRemoteDp.lockPoint)?.toString() ?: ""
                        if (value == bean.lockRemoteDp.openValue) {
                            bean.setStatus(1)
                        } else {
                            bean.setStatus(2)
                        }
                    }
                } else {
                    bean.setStatus(3)
                }
            }
        }
        return list
    }

    /**
     * Nested class with no access to the view model: its results go only to DelaySettings, and
     * onError leaves earlier settings as they are.
     */
    class DelayRuleCallback : ITuyaResultCallback<ArrayList<DelayDateBean>?> {
        override fun onSuccess(delayDateBeans: ArrayList<DelayDateBean>?) {
            saveDelayRules(delayDateBeans)
        }

        fun saveDelayRules(delayDateBeans: ArrayList<DelayDateBean>?) {
            if (delayDateBeans == null || delayDateBeans.isEmpty()) return
            for (bean in delayDateBeans) {
                // Mode "1" fills the staying keys and mode "2" the leaving keys, each with an
                // enable delay and an alarm delay. Any other mode is skipped, and a later bean
                // with the same mode overwrites an earlier one.
                when (bean.mode) {
                    "1" -> {
                        DelaySettings.set("DELAY_STAYING_NORMAL", bean.enableDelayTime)
                        DelaySettings.set("DELAY_STAYING_ALARM", bean.alarmDelayTime)
                    }
                    "2" -> {
                        DelaySettings.set("DELAY_LEAVING_NORMAL", bean.enableDelayTime)
                        DelaySettings.set("DELAY_LEAVING_ALARM", bean.alarmDelayTime)
                    }
                }
            }
        }

        override fun onError(errorCode: String?, errorMessage: String?) {
        }
    }
}
