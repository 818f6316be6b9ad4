/*
 * Holds the monitoring-service screen state as LiveData fields, each filled by a call on
 * AlarmOperator.instance. The callback-based fetches post the result on success, or the error
 * message on failure, into one shared errorMessage field. fetchServiceInfo instead runs as a
 * coroutine on AppScope with an ExceptionHandler built from this ViewModel, so its
 * ServiceException failures reach the same errorMessage. All writes use postValue, which delivers
 * to observers on the main thread. The two convert methods map contact beans between the
 * ContactBean and EmergencyContactBean types.
 */
package com.tuya.smrat.protection.viewModel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.security.base.api.bean.emergency.EmergencyContactBean
import com.tuya.smart.tysecurity.bean.ContactBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.ContainsMcBean
import com.tuya.smart.tysecurity.bean.MonitorConfigBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.MonitorServiceStateBean
import com.tuya.smart.tysecurity.bean.MonitorSiteBean
import com.tuya.smrat.protection.bean.ServiceInfoBean

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.AlarmOperator
import unnamed.AppScope
import unnamed.DispatcherProvider

class MonitorViewModel : ViewModel() {
    /**
     * Shared failure sink, written by every onError callback and by ExceptionHandler; a null
     * message from a callback is posted as null.
     */
    internal val errorMessage: MutableLiveData<String> = MutableLiveData()

    private val serviceState: MutableLiveData<MonitorServiceStateBean> = MutableLiveData()
    /**
     * Returns the MutableLiveData itself, not a read-only LiveData view.
     */
    fun getServiceState() = serviceState
    val monitorConfig: MutableLiveData<MonitorConfigBean> = MutableLiveData()
    val saveSuccess: MutableLiveData<Boolean> = MutableLiveData()
    val containsMc: MutableLiveData<ContainsMcBean> = MutableLiveData()
    val serviceInfo: MutableLiveData<ServiceInfoBean> = MutableLiveData()
    /**
     * Holds a reference back to this ViewModel so it can post to errorMessage.
     */
    private val exceptionHandler = ExceptionHandler(this)

    /**
     * Same instance as errorMessage, typed as LiveData so readers through this getter cannot post
     * to it.
     */
    val errorLiveData: LiveData<String>
        get() = errorMessage
    fun getErrorMessage() = errorLiveData


    /**
     * Copies the same eight fields one to one into new objects, keeping list order; an empty list
     * gives an empty list. convertToContacts does the reverse mapping.
     */
    fun convertToEmergencyContacts(list: List<ContactBean>): List<EmergencyContactBean> {
        val result = ArrayList<EmergencyContactBean>()
        for (contactBean in list) {
            val emergencyContactBean = EmergencyContactBean()
            emergencyContactBean.areaCode = contactBean.areaCode
            emergencyContactBean.phone = contactBean.phone
            emergencyContactBean.firstName = contactBean.firstName
            emergencyContactBean.lastName = contactBean.lastName
            emergencyContactBean.id = contactBean.id
            emergencyContactBean.homeId = contactBean.homeId
            emergencyContactBean.sequence = contactBean.sequence
            emergencyContactBean.gmtCreate = contactBean.gmtCreate
            result.add(emergencyContactBean)
        }
        return result
    }


    /**
     * Mirror of convertToEmergencyContacts, with the same eight fields copied in the opposite
     * direction.
     */
    fun convertToContacts(list: List<EmergencyContactBean>): List<ContactBean> {
        val result = ArrayList<ContactBean>()
        for (emergencyContactBean in list) {
            val contactBean = ContactBean()
            contactBean.areaCode = emergencyContactBean.areaCode
            contactBean.phone = emergencyContactBean.phone
            contactBean.firstName = emergencyContactBean.firstName
            contactBean.lastName = emergencyContactBean.lastName
            contactBean.id = emergencyContactBean.id
            contactBean.homeId = emergencyContactBean.homeId
            contactBean.sequence = emergencyContactBean.sequence
            contactBean.gmtCreate = emergencyContactBean.gmtCreate
            result.add(contactBean)
        }
        return result
    }

    /**
     * The result may be null and is posted as is; errorCode is dropped, and only the message
     * reaches errorMessage.
     */
    fun fetchMonitorConfig(id: Long) {
        AlarmOperator.instance.getMonitorConfig(id, object : ITuyaResultCallback<MonitorConfigBean> {
            override fun onSuccess(result: MonitorConfigBean?) {
                monitorConfig.postValue(result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                this@MonitorViewModel.errorMessage.postValue(errorMessage)
            }
        })
    }

    /**
     * saveSuccess receives the callback's Boolean, which may be null, so observers must not treat
     * null as success.
     */
    fun saveMonitorSite(id: Long, type: Int, siteInfo: MonitorSiteBean, contacts: ArrayList<ContactBean>) {
        AlarmOperator.instance.saveMonitorSite(id, type, siteInfo, contacts, object : ITuyaResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                saveSuccess.postValue(result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                this@MonitorViewModel.errorMessage.postValue(errorMessage)
            }
        })
    }

    fun fetchServiceState(id: Long) {
        AlarmOperator.instance.getMonitorState(id, object : ITuyaResultCallback<MonitorServiceStateBean> {
            override fun onSuccess(result: MonitorServiceStateBean?) {
                serviceState.postValue(result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                this@MonitorViewModel.errorMessage.postValue(errorMessage)
            }
        })
    }

    fun fetchContainsMc(id: Long) {
        // The type argument is nullable here, unlike the other fetches, though all of them post a
        // possibly-null result.
        AlarmOperator.instance.getContainsMc(id, object : ITuyaResultCallback<ContainsMcBean?> {
            override fun onSuccess(result: ContainsMcBean?) {
                containsMc.postValue(result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                this@MonitorViewModel.errorMessage.postValue(errorMessage)
            }
        })
    }

    /**
     * Runs the two calls one after the other, each on DispatcherProvider.context(); the second
     * starts only after the first returns. If either throws, the coroutine ends before posting,
     * and the handler reports the failure. The returned Job lets the caller cancel the work.
     */
    fun fetchServiceInfo(id: Long): Job = AppScope.launch(exceptionHandler) {
        val dealerBean = withContext(DispatcherProvider.context()) {
            AlarmOperator.instance.getServiceDealer(id)
        }
        val bindServiceBean = withContext(DispatcherProvider.context()) {
            AlarmOperator.instance.getCloudBindService(id)
        }
        // Takes commodityLevel and code from the bound-service result and channelId and dealerId
        // from the dealer result.
        val serviceInfoBean = ServiceInfoBean(bindServiceBean.commodityLevel, bindServiceBean.code, dealerBean.channelId, dealerBean.dealerId)
        serviceInfo.postValue(serviceInfoBean)
    }
}
