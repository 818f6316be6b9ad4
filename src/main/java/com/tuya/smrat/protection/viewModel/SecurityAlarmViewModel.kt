/*
 * Exposes home security alarm requests to the UI as LiveData. Each method makes one asynchronous
 * request for a home id and posts the success value, which may be null, to its own LiveData. Most
 * requests go through a new alarm instance from the security SDK manager, which is fetched once
 * per ViewModel. A failure posts only the message text: monitor-state and alarm-operation failures
 * have their own error streams, and every other call shares errorMessage. No method here needs
 * another to run first, and results arrive in whatever order the callbacks fire.
 */
package com.tuya.smrat.protection.viewModel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk
import com.tuya.smart.optimus.security.base.api.ITuyaSecurityBaseSdk
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmActionBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmContactBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmMessageBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.ContainsMcBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.CountDownBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.MonitorServiceStateBean
import unnamed.AlarmOperator

class SecurityAlarmViewModel : ViewModel() {
    /**
     * Screen state held by the ViewModel, so it survives configuration changes along with it.
     */
    var isMonitorEnabled = false
    var isAlarmEnabled = false

    /**
     * Looked up once when the ViewModel is built and reused by every call except operateAlarm.
     */
    private val securitySdk = TuyaOptimusSdk.getManager(
        ITuyaSecurityBaseSdk::class.java
    )

    /**
     * Shared by five requests, so a later failure replaces an earlier message and observers see
     * only the newest; only this class can post to it.
     */
    private val errorMessageData = MutableLiveData<String>()
    val errorMessage: LiveData<String>
        get() = errorMessageData
    /**
     * Unlike the error streams, these result holders are public and mutable, so callers can set
     * them too.
     */
    val containsMc = MutableLiveData<ContainsMcBean>()
    val alarmMessages = MutableLiveData<ArrayList<AlarmMessageBean>>()
    val emergencyCallResult = MutableLiveData<Boolean>()
    val alarmOperationResult = MutableLiveData<Boolean>()
    private val alarmOperationErrorData = MutableLiveData<String>()
    val alarmOperationError: LiveData<String>
        get() = alarmOperationErrorData
    val monitorState = MutableLiveData<MonitorServiceStateBean>()
    val monitorStateError = MutableLiveData<String>()
    val countDown = MutableLiveData<CountDownBean>()
    val alarmContacts = MutableLiveData<ArrayList<AlarmContactBean>>()
    val alarmActions = MutableLiveData<ArrayList<AlarmActionBean>>()

    fun checkContainsMc(homeId: Long) {
        // A fresh alarm instance is made for every request, bound to the given home id.
        securitySdk.newAlarmInstance(homeId).checkLocationServiceContainMCWithHomeId(object :
            ITuyaResultCallback<ContainsMcBean> {
            override fun onSuccess(containsMcBean: ContainsMcBean?) {
                containsMc.value = containsMcBean
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                errorMessageData.value = errorMessage
            }
        })
    }

    fun loadAlarmMessages(homeId: Long) {
        securitySdk.newAlarmInstance(homeId).getAlarmMessageListWithHomeId(object :
            ITuyaResultCallback<ArrayList<AlarmMessageBean>> {
            override fun onSuccess(alarmMessageBeans: ArrayList<AlarmMessageBean>?) {
                // The list is posted as received, null included, replacing any earlier list.
                alarmMessages.value = alarmMessageBeans
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                errorMessageData.value = errorMessage
            }
        })
    }

    fun makeEmergencyCall(homeId: Long, phoneNum: String) {
        securitySdk.newAlarmInstance(homeId)
            .makeCallEmergencyPhoneMarkWithHomeId(phoneNum, object :
                ITuyaResultCallback<Boolean> {
                override fun onSuccess(result: Boolean?) {
                    // Carries the Boolean reported by the SDK, which may be null.
                    emergencyCallResult.value = result
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    errorMessageData.value = errorMessage
                }
            })
    }


    fun operateAlarm(homeId: Long, alarmId: String, operationCode: Int) {
        // Goes through AlarmOperator instead of the security SDK manager; the operation code is
        // passed through unchanged.
        AlarmOperator.instance.operateAlarm(
            homeId,
            alarmId,
            operationCode,
            object : ITuyaResultCallback<Boolean> {
                override fun onSuccess(result: Boolean?) {
                    alarmOperationResult.value = result
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    // Kept apart from errorMessage, so an operation failure is not mixed up with a
                    // failed load.
                    alarmOperationErrorData.value = errorMessage
                }
            })
    }

    fun loadMonitorState(homeId: Long) {
        securitySdk.newAlarmInstance(homeId).getHomeMonitorStateWithHomeId(object : ITuyaResultCallback<MonitorServiceStateBean> {
            override fun onSuccess(monitorServiceStateBean: MonitorServiceStateBean?) {
                monitorState.value = monitorServiceStateBean
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                // Monitor-state failures get their own stream instead of the shared errorMessage.
                monitorStateError.value = errorMessage
            }
        })
    }

    fun loadAlarmContacts(homeId: Long) {
        securitySdk.newAlarmInstance(homeId).getAlarmEmergencyConnectWithHomeId(object : ITuyaResultCallback<ArrayList<AlarmContactBean>> {
            override fun onSuccess(alarmContactBeans: ArrayList<AlarmContactBean>?) {
                // Replaces the whole contact list on each successful load.
                alarmContacts.value = alarmContactBeans
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                errorMessageData.value = errorMessage
            }
        })
    }

    fun loadAlarmActions(homeId: Long) {
        securitySdk.newAlarmInstance(homeId).getAlarmOperationTitleWithHomeId(object : ITuyaResultCallback<ArrayList<AlarmActionBean>> {
            override fun onSuccess(alarmActionBeans: ArrayList<AlarmActionBean>?) {
                // Replaces the whole action list on each successful load; failures join the shared
                // errorMessage.
                alarmActions.value = alarmActionBeans
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                errorMessageData.value = errorMessage
            }
        })
    }

}
