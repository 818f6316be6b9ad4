/*
 * Fetches the device types allowed for a mode of a home through DeviceTypeLoader and publishes
 * either the list or an error message as LiveData. loadDeviceTypes starts the query and returns
 * the same LiveData on every call, so repeated loads refresh one stream that observers subscribe
 * to once.
 */
package com.tuya.smrat.protection.viewModel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.tuya.smrat.protection.bean.ModeSettingDeviceTypeBean
import com.tuya.smrat.protection.listeners.ITuyaWhiteListener
import unnamed.DeviceTypeLoader

class ModeSettingDeviceViewModel : ViewModel() {

    private var deviceTypesLiveData = MutableLiveData<ArrayList<ModeSettingDeviceTypeBean>>()

    private var errorMessage = MutableLiveData<String>()

    private val deviceTypeLoader = DeviceTypeLoader()

    fun loadDeviceTypes(homeId: Long, type: String): LiveData<ArrayList<ModeSettingDeviceTypeBean>> {
        requestDeviceTypes(homeId, type)

        return deviceTypesLiveData
    }

    fun getErrorMessage(): MutableLiveData<String> {
        return errorMessage
    }

    private fun requestDeviceTypes(homeId: Long, type: String) {
        deviceTypeLoader.queryWhiteList(homeId, type, object : ITuyaWhiteListener {
            override fun onWhiteListLoaded(list: ArrayList<ModeSettingDeviceTypeBean>) {
                deviceTypesLiveData.postValue(list)
            }

            override fun onWhiteListError(errorMsg: String) {
                errorMessage.postValue(errorMsg)
            }
        })
    }

    /**
     * Calls onDestroy on the loader when the ViewModel is cleared; the loader is created once with
     * the ViewModel, so no query should be started after this point.
     */
    public override fun onCleared() {
        super.onCleared()
        deviceTypeLoader.onDestroy()
    }
}
