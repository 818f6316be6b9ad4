/*
 * Exposes the emergency-contact operations of AlarmOperator to the UI as LiveData. Each method
 * starts one asynchronous call for a home and returns at once; its callback posts the result into
 * the LiveData for that operation. Every failure lands in the one shared errorMessage and the
 * error code is dropped, so an observer cannot tell which request failed. postValue is used
 * throughout, so callbacks may arrive on any thread, and results posted in quick succession may
 * reach an observer only as the latest one.
 */
package com.tuya.smrat.protection.viewModel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.security.base.api.bean.emergency.EmergencyContactBean
import unnamed.AlarmOperator

class EmergencyViewModel : ViewModel() {

    private val contactListLiveData = MutableLiveData<ArrayList<EmergencyContactBean>>()
    private val deleteResult = MutableLiveData<Boolean>()
    private val saveContactResult = MutableLiveData<EmergencyContactBean>()
    private val saveContactsResult = MutableLiveData<Boolean>()
    private val successMessage = MutableLiveData<String>()
    private val errorMessage = MutableLiveData<String>()

    /**
     * Returned as read-only LiveData, while the other getters hand out the mutable holder.
     */
    fun getErrorMessage(): LiveData<String> {
        return errorMessage
    }

    fun getDeleteResult(): MutableLiveData<Boolean> {
        return deleteResult
    }

    fun getSaveContactResult(): MutableLiveData<EmergencyContactBean> {
        return saveContactResult
    }

    fun getSaveContactsResult(): MutableLiveData<Boolean> {
        return saveContactsResult
    }

    fun getContacts(): MutableLiveData<ArrayList<EmergencyContactBean>> {
        return contactListLiveData
    }

    fun getSuccessMessage(): MutableLiveData<String> {
        return successMessage
    }

    /**
     * Each success replaces the observed list with the one returned; nothing is cached here.
     */
    fun fetchContacts(homeId: Long) {
        AlarmOperator.getInstance().getContactList(homeId, object : ITuyaResultCallback<ArrayList<EmergencyContactBean>> {
            override fun onError(errorCode: String?, errorMessage: String?) {
                this@EmergencyViewModel.errorMessage.postValue(errorMessage)

            }

            override fun onSuccess(result: ArrayList<EmergencyContactBean>) {
                contactListLiveData.postValue(result)

            }

        })

    }


    /**
     * deleteResult carries the Boolean the callback reports; the contact list is not refreshed
     * here, so fetchContacts must be called again to show the change.
     */
    fun deleteContacts(homeId: Long, ids: ArrayList<Int>) {
        AlarmOperator.getInstance().deleteContacts(homeId, ids, object : ITuyaResultCallback<Boolean> {
            override fun onError(errorCode: String, errorMessage: String) {
                this@EmergencyViewModel.errorMessage.postValue(errorMessage)


            }

            override fun onSuccess(result: Boolean) {
                deleteResult.postValue(result)


            }

        })
    }

    /**
     * saveContactResult receives the bean returned by the callback, not the contactBean argument.
     */
    fun saveContact(homeId: Long, contactBean: EmergencyContactBean) {
        AlarmOperator.getInstance().saveContact(homeId, contactBean, object : ITuyaResultCallback<EmergencyContactBean> {
            override fun onError(errorCode: String?, errorMessage: String?) {
                this@EmergencyViewModel.errorMessage.postValue(errorMessage)
            }

            override fun onSuccess(result: EmergencyContactBean) {
                saveContactResult.postValue(result)

            }

        })
    }

    /**
     * Saves the whole list in one call and reports only a Boolean through saveContactsResult.
     */
    fun saveContacts(homeId: Long, contactBeans: ArrayList<EmergencyContactBean>) {
        AlarmOperator.getInstance().saveContacts(homeId, contactBeans, object : ITuyaResultCallback<Boolean> {
            override fun onSuccess(result: Boolean) {
                saveContactsResult.postValue(result)

            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                this@EmergencyViewModel.errorMessage.postValue(errorMessage)

            }

        })
    }
}
