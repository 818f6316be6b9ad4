/*
 * Loads and saves the entry and alarm delay times of a home's security modes. Mode "1" feeds the
 * staying LiveData and "2" the leaving one, and each successful load or save also copies the two
 * delays into DelaySettings under matching keys, so other code can read them without a request.
 * Any other mode string gets no delay published. Failures go to errorMessage. Callbacks set values
 * with value, so they must arrive on the main thread.
 */
package com.tuya.smrat.protection.viewModel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk
import com.tuya.smart.optimus.security.base.api.ITuyaSecurityBaseSdk
import com.tuya.smart.optimus.security.base.api.bean.mode.DelayTimeBean
import unnamed.DelaySettings

class ModeSettingDelayViewModel : ViewModel() {

    private val stayingDelayLiveData = MutableLiveData<DelayTimeBean>()
    private val leavingDelayLiveData = MutableLiveData<DelayTimeBean>()
    private val errorMessage = MutableLiveData<String>()
    /**
     * Obtained once per ViewModel; each request builds a new mode-setting instance from it for the
     * given home.
     */
    private val securitySdk: ITuyaSecurityBaseSdk = TuyaOptimusSdk.getManager(ITuyaSecurityBaseSdk::class.java)
    private val saveResult = MutableLiveData<Boolean>()

    fun getSaveResult(): MutableLiveData<Boolean> {
        return saveResult
    }


    fun getErrorMessage(): LiveData<String> {
        return errorMessage
    }

    fun getStayingDelay(): MutableLiveData<DelayTimeBean> {
        return stayingDelayLiveData
    }

    fun getLeavingDelay(): MutableLiveData<DelayTimeBean> {
        return leavingDelayLiveData
    }

    fun loadDelayTime(homeId: Long, mode: String) {
        requestDelayTime(homeId, mode)
    }

    private fun requestDelayTime(homeId: Long, mode: String) {
        securitySdk.newModeSettingInstance(homeId).getDelayTimeWithMode(mode, object : ITuyaResultCallback<DelayTimeBean> {
            override fun onSuccess(delayTimeBean: DelayTimeBean) {

                // NORMAL keys hold enableDelayTime and ALARM keys hold alarmDelayTime, the same
                // pairing saveDelayTime writes.
                when (mode) {
                    "1" -> {
                        stayingDelayLiveData.value = delayTimeBean
                        DelaySettings.set("DELAY_STAYING_NORMAL", delayTimeBean.enableDelayTime)
                        DelaySettings.set("DELAY_STAYING_ALARM", delayTimeBean.alarmDelayTime)
                    }
                    "2" -> {
                        leavingDelayLiveData.value = delayTimeBean
                        DelaySettings.set("DELAY_LEAVING_NORMAL", delayTimeBean.enableDelayTime)
                        DelaySettings.set("DELAY_LEAVING_ALARM", delayTimeBean.alarmDelayTime)
                    }
                }

            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                errorMessage.value = errorMsg

            }


        })
    }

    fun saveDelayTime(homeId: Long, mode: String, enableDelay: Int, alarmDelay: Int) {
        securitySdk.newModeSettingInstance(homeId)
            .saveDelayTimeWithDelayRule(mode, enableDelay, alarmDelay, object : ITuyaResultCallback<Boolean> {
                override fun onSuccess(success: Boolean?) {
                    // saveResult is set before the delay LiveData, and setting value notifies
                    // active observers at once, so an observer of saveResult still reads the old
                    // delay from getStayingDelay or getLeavingDelay.
                    saveResult.value = success
                    // The bean is built from the arguments rather than fetched again; for example
                    // enableDelay 30 and alarmDelay 60 with mode "1" yield a staying bean of 30
                    // and 60 and the same two values in DelaySettings.
                    val delayTimeBean = DelayTimeBean()
                    delayTimeBean.alarmDelayTime = alarmDelay
                    delayTimeBean.enableDelayTime = enableDelay
                    when (mode) {
                        "1" -> {
                            stayingDelayLiveData.value = delayTimeBean
                            DelaySettings.set("DELAY_STAYING_NORMAL", enableDelay)
                            DelaySettings.set("DELAY_STAYING_ALARM", alarmDelay)
                        }
                        "2" -> {
                            leavingDelayLiveData.value = delayTimeBean
                            DelaySettings.set("DELAY_LEAVING_NORMAL", enableDelay)
                            DelaySettings.set("DELAY_LEAVING_ALARM", alarmDelay)
                        }
                    }

                }

                override fun onError(errorCode: String?, errorMsg: String?) {
                    errorMessage.value = errorMsg

                }

            })


    }
}
