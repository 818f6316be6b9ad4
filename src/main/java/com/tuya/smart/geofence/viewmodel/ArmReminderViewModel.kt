/*
 * Exposes loading, saving and removing of a home's arm reminders to observers through paired
 * LiveData fields. Each method builds a home-scoped SDK handle for that call and passes it an
 * anonymous callback. On success the returned value goes into one field; on failure only the
 * message goes into the matching error field, and the code is dropped. No state is kept between
 * calls, so they can be made in any order.
 */
package com.tuya.smart.geofence.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.tysecurity.bean.ArmReminderBean
import java.util.TimeZone
import unnamed.GeofenceSdk

class ArmReminderViewModel : ViewModel() {
    /**
     * Holds the list exactly as delivered, so observers can receive null when the callback gets
     * none.
     */
    val reminders = MutableLiveData<ArrayList<ArmReminderBean>>()
    val saveResult = MutableLiveData<Boolean>()
    val loadError = MutableLiveData<String>()
    val saveError = MutableLiveData<String>()
    val removeResult = MutableLiveData<Boolean>()
    val removeError = MutableLiveData<String>()

    fun loadReminders(homeId: Long) {
        GeofenceSdk.forHome(homeId)
            .getArmReminders(object : ITuyaResultCallback<ArrayList<ArmReminderBean>> {
                override fun onSuccess(result: ArrayList<ArmReminderBean>?) {
                    reminders.value = result
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    loadError.value = errorMessage
                }
            })
    }

    fun saveReminder(homeId: Long, armId: Int, disarmId: Int, checkTime: String) {
        GeofenceSdk.forHome(homeId)
            .setArmReminder(armId, disarmId, checkTime, TimeZone.getDefault().id,
                object : ITuyaResultCallback<Boolean> {
                    override fun onSuccess(result: Boolean?) {
                        saveResult.value = result
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        saveError.value = errorMessage
                    }
                })
    }

    fun removeReminder(homeId: Long) {
        GeofenceSdk.forHome(homeId).removeArmReminder(object : ITuyaResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                removeResult.value = result
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                removeError.value = errorMessage
            }
        })
    }
}
