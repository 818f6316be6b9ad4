/*
 * Drives a home's geofence device list, fence clearing and on/off state through SDK calls whose
 * callbacks write into LiveData. It also rebuilds the local fences held by FenceManager when the
 * geofence service opens or closes. All SDK-backed methods share one errorMessage field, so
 * observers cannot tell which call failed. The open handlers remove every local fence and then, on
 * either outcome, fetch the stored device's fences for the family service's current home and
 * re-add only the enabled ones through EnabledFenceCallback. The close handler only removes.
 */
package com.tuya.smart.geofence.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.tysecurity.bean.FenceDetailBean
import com.tuya.smart.tysecurity.bean.GeofenceDeviceBean
import unnamed.DelaySettings
import unnamed.FenceManager
import unnamed.GeofenceSdk
import unnamed.MicroContext

class GeoDeviceViewModel : ViewModel() {
    val devices = MutableLiveData<ArrayList<GeofenceDeviceBean>>()
    val addResult = MutableLiveData<Boolean>()
    val removeResult = MutableLiveData<Boolean>()
    /**
     * Shared by every SDK failure in this class, so the latest failure overwrites any earlier
     * message.
     */
    val errorMessage = MutableLiveData<String>()
    val clearResult = MutableLiveData<Boolean>()
    val enabledState = MutableLiveData<Boolean>()

    fun loadDevices(homeId: Long) {
        GeofenceSdk.forHome(homeId).getGeofenceDevices(object : ITuyaResultCallback<ArrayList<GeofenceDeviceBean>> {
            override fun onSuccess(result: ArrayList<GeofenceDeviceBean>?) {
                devices.value = result
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                this@GeoDeviceViewModel.errorMessage.value = errorMessage
            }
        })
    }

    fun addDevice(homeId: Long, deviceId: String) {
        GeofenceSdk.forHome(homeId).addGeofenceDevice(deviceId, object : ITuyaResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                addResult.value = result
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                this@GeoDeviceViewModel.errorMessage.value = errorMessage
            }
        })
    }

    fun removeDevice(homeId: Long, deviceId: String) {
        GeofenceSdk.forHome(homeId).removeGeofenceDevice(deviceId, object : ITuyaResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                removeResult.value = result
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                this@GeoDeviceViewModel.errorMessage.value = errorMessage
            }
        })
    }

    fun removeAllOnGeofenceOpen() {
        val fenceManager = FenceManager(MicroContext.getApplication())
        // The device whose fences get re-added is read from stored settings under this key rather
        // than passed in by the caller.
        val deviceId = DelaySettings.getString("protect_geofence_device_id")

        // Re-adding runs in both branches, so a failed removal still goes on to add the enabled
        // fences back.
        fenceManager.removeAllFences(
            successAction = { loadEnabledFences(deviceId, fenceManager);L.e("thl","remove all success by geofence service open")},
            failAction = { error -> loadEnabledFences(deviceId, fenceManager);L.e("thl"," remove fail $error by geofence service open")})
    }

    fun onGeofenceServiceClosed() {
        // Unlike the open handlers, this removes local fences and never re-adds any.
        FenceManager(MicroContext.getApplication()).removeAllFences(
            successAction = { L.e("thl"," remove all by geofence service close")},
            failAction = { error -> L.e("thl"," remove fail $error by geofence service close")})
    }

    fun clearFences(homeId: Long) {
        GeofenceSdk.forHome(homeId).clearGeofences(object : ITuyaResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                clearResult.value = result
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                this@GeoDeviceViewModel.errorMessage.value = errorMessage
            }
        })
    }

    fun setEnabled(homeId: Long, state: Int) {
        GeofenceSdk.forHome(homeId).setGeofenceState(state, object : ITuyaResultCallback<Boolean?> {
            override fun onSuccess(result: Boolean?) {
                // The published value comes from the requested state, not the callback's result:
                // state 1 publishes true, and 0 or any other value publishes false.
                enabledState.value = state == 1
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                this@GeoDeviceViewModel.errorMessage.value = errorMessage
            }
        })
    }

    fun removeAllOnFenceOpen() {
        // Repeats removeAllOnGeofenceOpen step for step, and only the message strings differ.
        val fenceManager = FenceManager(MicroContext.getApplication())
        val deviceId = DelaySettings.getString("protect_geofence_device_id")

        fenceManager.removeAllFences(
            successAction = { loadEnabledFences(deviceId, fenceManager);L.e("thl","remove all success by fence open")},
            failAction = { error -> loadEnabledFences(deviceId, fenceManager);L.e("thl"," remove fail $error by fence open")})
    }

    // Fetches the fences bound to the device in the current home and re-adds the enabled ones
    private fun loadEnabledFences(deviceId: String, fenceManager: FenceManager) {
        // The home comes from the family service's current home, not from a homeId argument, and a
        // null service lookup makes this Kotlin cast throw.
        val familyService = MicroContext.getServiceManager().findService(AbsFamilyService::class.java.name) as AbsFamilyService
        L.e("thl","getHomeByIds  deviceId"+deviceId+"homeId"+familyService.currentHomeId+" geofence service open")
        GeofenceSdk.forHome(familyService.currentHomeId).getFencesByDeviceId(deviceId, EnabledFenceCallback(fenceManager))
    }

    /**
     * Keeps the FenceManager it was built with, so fences are added back to the same manager whose
     * fences were just removed.
     */
    class EnabledFenceCallback(private val fenceManager: FenceManager) :
            ITuyaResultCallback<ArrayList<FenceDetailBean>> {
        override fun onSuccess(result: ArrayList<FenceDetailBean>?) {
            L.e("thl",result.toString())
            // Only fences with enable == 1 are re-added. For example, enable values 1, 0, 1 give
            // two addFence calls. A null result adds nothing, and each add succeeds or fails on
            // its own.
            result?.filter { it.enable == 1 }?.forEach { fence ->
                fenceManager.addFence(fence, successAction = {L.e("thl","add success"+fence.homeId+" geofence service open")},
                    failAction ={ error ->L.e("thl","add fail "+error+" geofence service open")} )
            }
        }

        override fun onError(errorCode: String?, errorMessage: String?) {
            // A failed lookup adds nothing back, so the fences removed before this call stay
            // removed.
            L.e("thl",errorMessage)
        }
    }
}
