/*
 * Backs a geofence detail screen: each public method starts one SDK, repository, geocoder or
 * fence-manager call and reports the outcome by setting one of the LiveData fields that the screen
 * observes. Callback-based calls write with setValue, while the coroutine load and the background
 * geocoding write with postValue, which works from any thread. Most SDK failures land in the
 * shared errorMessage field; the toggle warning code and time-update errors have their own fields.
 * loadFenceData runs in the view model's own coroutine scope under a private exception handler,
 * and onCleared cancels that scope. Removing and restoring device-level fences goes through
 * FenceManager and only logs its outcome.
 */
package com.tuya.smart.geofence.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.location.Address
import android.location.Geocoder
import android.text.TextUtils

import com.google.android.gms.maps.model.LatLng
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.android.common.task.TuyaExecutor
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.geofence.bean.FenceBean
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.protectionbiz.microservice.AbsGeofenceService
import com.tuya.smart.protectionbiz.microservice.impl.GeofenceServiceImpl
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.tysecurity.bean.ArmReminderBean
import com.tuya.smart.tysecurity.bean.FenceDetailBean
import com.tuya.smart.tysecurity.bean.FenceMemberBean
import com.tuya.smart.tysecurity.bean.FenceMessageBean

import java.io.IOException
import java.util.TimeZone

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import unnamed.DelaySettings
import unnamed.DispatcherProvider
import unnamed.FenceException
import unnamed.FenceManager
import unnamed.FenceRepository
import unnamed.GeofenceBean
import unnamed.GeofenceSdk
import unnamed.LoadingHelper
import unnamed.MicroContextHolder
import unnamed.createCoroutineScope

/**
 * Implements CoroutineScope by delegating to createCoroutineScope(), so the bare launch in
 * loadFenceData and the cancel in onCleared both act on that one scope.
 */
class GeofenceDetailViewModel : ViewModel(), CoroutineScope by createCoroutineScope() {
    /**
     * Used only by loadFenceData; the other operations call GeofenceSdk directly.
     */
    val repository = FenceRepository()
    /**
     * Holds the combined detail, reminders and members assembled by loadFenceData.
     */
    val fence = MutableLiveData<FenceBean>()
    /**
     * Filled only by loadFenceMembers; loadFenceData puts its own member list inside the fence
     * bean instead.
     */
    val members = MutableLiveData<ArrayList<FenceMemberBean>>()
    val enabled = MutableLiveData<Boolean>()
    val mode = MutableLiveData<Int>()
    private val address = MutableLiveData<Address>()
    val addressText = MutableLiveData<String>()
    /**
     * Shared error channel written by most SDK callbacks and by ExceptionHandler for
     * FenceException.
     */
    val errorMessage = MutableLiveData<String>()
    val toggleWarning = MutableLiveData<String>()
    val toggled = MutableLiveData<Boolean>()
    private val saveSuccess = MutableLiveData<Boolean>()
    val armed = MutableLiveData<Boolean>()
    private val armReminders = MutableLiveData<ArrayList<ArmReminderBean>>()
    val homeUpdated = MutableLiveData<Boolean>()
    val fenceEnabled = MutableLiveData<Boolean>()
    val timeError = MutableLiveData<String>()

    /**
     * 获取围栏成员
     */
    fun loadFenceMembers(fenceId: Long) {
        // A null result from the SDK is written to members as is, so observers must accept null.
        GeofenceSdk.forHome(fenceId).fetchMembers(object : ITuyaResultCallback<ArrayList<FenceMemberBean>> {
            override fun onSuccess(result: ArrayList<FenceMemberBean>?) {
                members.value = result
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                this@GeofenceDetailViewModel.errorMessage.value = errorMessage
            }
        })
    }

    /**
     * 切换围栏状态
     */
    fun toggleFence(fenceId: Long, mode: Int, uid: String) {
        // On success enabled receives the SDK's Boolean, which may be null.
        GeofenceSdk.forHome(fenceId).toggle(mode, uid, object : ITuyaResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                enabled.value = result
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                // 切换警告
                if (errorCode == "PISCES_GEO_FENCE_TOGGLE_WARNING") {
                    toggleWarning.value = errorMessage
                }
                // 其他错误
                else {
                    this@GeofenceDetailViewModel.errorMessage.value = errorMessage
                }
            }
        })
    }

    /**
     * 切换围栏模式
     */
    fun setFenceMode(fenceId: Long, mode: Int) {
        GeofenceSdk.forHome(fenceId).setFenceMode(mode, object : ITuyaResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                // Derived from the requested mode, not from result: mode 1 gives true, any other
                // value gives false, even if the SDK answers false.
                toggled.value = (mode == 1)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                this@GeofenceDetailViewModel.errorMessage.value = errorMessage
            }
        })
    }

    /**
     * Returns the launched Job; any throw inside the block goes to ExceptionHandler instead of
     * crashing.
     */
    fun loadFenceData(fenceId: Long) = launch(ExceptionHandler(this)) {

        // Each async is awaited at once, so the four fetches run one after another on the IO
        // dispatcher; if any throws, the later ones are skipped and nothing is posted to fence.
        val detail = async(DispatcherProvider.io()) { repository.fetchFenceDetail(fenceId) }.await()
        val bean = async(DispatcherProvider.io()) { repository.fetchLocation(fenceId) }.await()
        val reminders = async(DispatcherProvider.io()) { repository.fetchArmReminders(fenceId) }.await()
        val members = async(DispatcherProvider.io()) { repository.fetchMembers(fenceId) }.await()
        // A non-empty geoName means the location fetch holds the coordinates, which overwrite
        // lat/lon in the detail data (creating it if null); otherwise the data is replaced by a
        // fresh bean with lat and lon both "0".
        if(bean.geoName.isNotEmpty()) {
            if (detail.data == null) {
                detail.data = FenceMessageBean()
            }
            detail.data.lat = bean.lat.toString()
            detail.data.lon = bean.lon.toString()
        }else {
            detail.data = FenceMessageBean()
            detail.data.lat = "0"
            detail.data.lon = "0"
        }
        val fenceBean = FenceBean()
        fenceBean.armReminderBeans = reminders
        fenceBean.fenceDetailBean = detail
        fenceBean.fenceMemberBeans = members
        fence.postValue(fenceBean)

    }

    /**
     * 更新围栏数据
     */
    fun saveFence(fenceId: Long, fenceMessageBean: FenceMessageBean) {
        GeofenceSdk.forHome(fenceId).saveFence(fenceMessageBean, object : ITuyaResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                // Sets the preference flag "geofence_setted" once any fence save succeeds.
                PreferencesUtil.set("geofence_setted", true)
                // Looks up the geofence microservice so the saved fence is handed on as a
                // GeofenceBean built from the saved id, coordinates and radius.
                val service = MicroContextHolder.getServiceManager().findServiceByInterface<GeofenceServiceImpl>(AbsGeofenceService::class.java.name)
                // GeofenceBean receives lon before lat.
                service.dispatchGeofence(GeofenceBean(fenceId.toString(), fenceMessageBean.lon.toDouble(), fenceMessageBean.lat.toDouble(), fenceMessageBean.radius.toString()))
                LoadingHelper.dismiss()
                armed.value = result
            }

            // The loading indicator is dismissed on both the success and the error path.
            override fun onError(errorCode: String, errorMessage: String) {
                this@GeofenceDetailViewModel.errorMessage.value = errorMessage
                LoadingHelper.dismiss()
            }
        })
    }

    /**
     * 更新围栏状态
     */
    fun updateFenceStatus(id: Long, status: Int) {
        GeofenceSdk.forHome(id).updateStatus(id.toString(), status, object : ITuyaResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                // mode receives the requested status, not the SDK result, and only on success.
                mode.value = status
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                this@GeofenceDetailViewModel.errorMessage.value = errorMessage
            }

        })
    }

    /**
     * 围栏逆编码。通过坐标得到地址
     */
    fun reverseGeocode(geocoder: Geocoder, latLng: LatLng?) {
        // Geocoder lookups block, so the work runs on the shared executor and results are
        // published with postValue.
        TuyaExecutor.getInstance().executorService.execute {
            try {
                // A null latLng falls back to 0.0, 0.0; only the first match is requested.
                val addresses = geocoder.getFromLocation(latLng?.latitude ?: 0.0, latLng?.longitude
                        ?: 0.0, 1)
                if (addresses != null && addresses.size > 0) {
                    val addr = addresses[0]
                    var adminArea = addr.adminArea ?: ""
                    var locality = addr.locality ?: ""
                    var subAdminArea = addr.subAdminArea ?: ""
                    var subLocality = addr.subLocality ?: ""
                    val thoroughfare = addr.thoroughfare ?: ""
                    val featureName = addr.featureName ?: ""
                    val subThoroughfare = addr.subThoroughfare ?: ""

                    // The raw Address is posted before the display text is built.
                    this@GeofenceDetailViewModel.address.postValue(addr)
                    var text = ""
                    // Builds the display text so that finer parts displace coarser ones. Example
                    // with adminArea A, subAdminArea B, locality C, subLocality D, thoroughfare E,
                    // subThoroughfare F, featureName G: "A " becomes "B ", then "B C ", "B D ", "D
                    // E ", "E F ", and finally "E F G ".
                    if (!TextUtils.isEmpty(adminArea)) {
                        text += "$adminArea "
                    } else {
                        adminArea = ""
                    }
                    if (!TextUtils.isEmpty(subAdminArea)) {
                        // A part already contained in the text is skipped, so a sub-area equal to
                        // its parent area is not shown twice.
                        if (!text.contains(subAdminArea)) {
                            text += subAdminArea + " "
                            if (!TextUtils.isEmpty(adminArea)) {
                                // Regex.fromLiteral matches the text literally and replace removes
                                // every occurrence, not just the first.
                                text = text.replace(Regex.fromLiteral("$adminArea "), "")
                            }
                        }
                    } else {
                        subAdminArea = ""
                    }
                    if (!TextUtils.isEmpty(locality)) {
                        text = text + locality + " "
                    } else {
                        locality = ""
                    }
                    if (!TextUtils.isEmpty(subLocality)) {
                        if (!text.contains(subLocality)) {
                            text += subLocality + " "
                            if (!TextUtils.isEmpty(locality)) {
                                text = text.replace(Regex.fromLiteral("$locality "), "")
                            }
                        }
                    } else {
                        subLocality = ""
                    }
                    // Unlike the other parts, thoroughfare is appended without a contains check,
                    // so it can repeat text already present.
                    if (!TextUtils.isEmpty(thoroughfare)) {
                        text += thoroughfare + " "
                        if (!TextUtils.isEmpty(adminArea)) {
                            text = text.replace(Regex.fromLiteral("$adminArea "), "")
                        }
                        if (!TextUtils.isEmpty(subAdminArea)) {
                            text = text.replace(Regex.fromLiteral("$subAdminArea "), "")
                        }
                    }
                    if (!TextUtils.isEmpty(subThoroughfare)) {
                        if (!text.contains(subThoroughfare)) {
                            text += subThoroughfare + " "
                            if (!TextUtils.isEmpty(locality)) {
                                text = text.replace(Regex.fromLiteral("$locality "), "")
                            }
                            if (!TextUtils.isEmpty(subLocality)) {
                                text = text.replace(Regex.fromLiteral("$subLocality "), "")
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(featureName)) {
                        if (!text.contains(featureName)) {
                            text += featureName + " "
                            if (!TextUtils.isEmpty(adminArea)) {
                                text = text.replace(Regex.fromLiteral("$adminArea "), "")
                            }
                            if (!TextUtils.isEmpty(subAdminArea)) {
                                text = text.replace(Regex.fromLiteral("$subAdminArea "), "")
                            }
                        }
                    }
                    // The text keeps a trailing space, and it is empty when every part was empty.
                    this@GeofenceDetailViewModel.addressText.postValue(text)
                }
            } catch (e: IOException) {
                // On IOException only a log line is written; neither address nor addressText is
                // posted, so observers keep their previous values.
                L.e("thl", e.toString())
            }
        }
    }

   /**
    * 移除全部围栏后，重新添加当前设备已启用的围栏
    */
   fun removeAllFences() {
        // The device id comes from DelaySettings under "protect_geofence_device_id".
        val fenceManager = FenceManager(MicroContextHolder.getApplication())
        val deviceId = DelaySettings.getString("protect_geofence_device_id")
        // Both outcomes restore fences, so a failed removal still triggers re-adding the device's
        // enabled fences.
        fenceManager.removeAllFences(successAction = {
            restoreFencesForDevice(deviceId,fenceManager)
            L.e("thl", "remove all success by fence open")
        }, failAction = {
            restoreFencesForDevice(deviceId, fenceManager)
            L.e("thl", " remove fail $it by fence open")
        })
    }

    private fun restoreFencesForDevice(deviceId: String, fenceManager: FenceManager) {
        // Fences are looked up in the family service's current home, whatever home the removed
        // fences belonged to.
        val home = MicroContextHolder.getServiceManager().findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
        L.e("thl", "getHomeByIds  deviceId" + deviceId + "homeId" + home.getCurrentHomeId() + "fence open")
        GeofenceSdk.forHome(home.getCurrentHomeId()).getFencesByDeviceId(deviceId, FenceListCallback(fenceManager))
    }

    /**
     * Re-registers with FenceManager the fences returned for the device; outcomes are only logged.
     */
    private class FenceListCallback(private val fenceManager: FenceManager) : ITuyaResultCallback<ArrayList<FenceDetailBean>> {
        override fun onSuccess(result: ArrayList<FenceDetailBean>?) {
            L.e("thl", result.toString())
            // A null list adds nothing; only fences whose enable equals 1 are added, each with its
            // own success and failure log.
            result?.let { list ->
                list.filter { it.enable == 1 }.forEach {
                    fenceManager.addFence(it, successAction = {
                        L.e("thl", "add success" + it.homeId + "fence open")
                    }, failAction = {
                        L.e("thl", "add fail " + it + "fence open")
                    })
                }
            }
        }

        override fun onError(errorCode: String?, errorMessage: String?) {
            L.e("thl", errorMessage)
        }
    }

    /**
     * Removes only the fences registered under homeId; the result is logged and no LiveData
     * changes.
     */
    fun removeHomeFences(homeId: String) {
        val fenceManager = FenceManager(MicroContextHolder.getApplication())
        fenceManager.removeHome(homeId, successAction = {
            L.e("thl", "remove single success by fence close")
        }, failAction = {
            L.e("thl", "remove single fail $it by fence close")
        })
    }

    fun updateFenceTime(fenceId:Long,
                        startValue: Int, endValue: Int, checkTime: String) {
        // Sends the device's default time zone id so the server can read startValue and endValue
        // in local time.
        GeofenceSdk.forHome(fenceId).updateTime(startValue, endValue, checkTime, TimeZone.getDefault().id, object : ITuyaResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                fenceEnabled.value = result
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                // Time-update failures go to timeError rather than the shared errorMessage.
                timeError.value = errorMessage
            }

        })
    }

    /**
     * 修改围栏所在家庭名称，地址及坐标
     */
    fun updateHome(latitude: Double?, longitude: Double?, geoName: String?, homeId: Long,name:String?) {
        val home = TuyaHomeSdk.newHomeInstance(homeId)
        // The !! operators throw NullPointerException if latitude or longitude is null; note that
        // longitude is passed before latitude.
        home.updateHome(name,longitude!!,latitude!!,geoName,object : IResultCallback{
            override fun onError(errorCode: String, error: String) {
                this@GeofenceDetailViewModel.errorMessage.value = error
            }

            override fun onSuccess() {
                homeUpdated.value = true
            }
        })
    }

    /**
     * Installed only on the loadFenceData launch; it posts because it may run off the main thread.
     */
    private class ExceptionHandler(private val model: GeofenceDetailViewModel) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            L.e("thl", exception.message + exception.stackTrace)
            // Only FenceException reaches the screen through errorMessage; any other exception is
            // just logged.
            when (exception) {
                is FenceException -> {
                    model.errorMessage.postValue(exception.errorMessage)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the delegated scope so a loadFenceData still running stops and does not post to
        // a cleared view model.
        cancel()
    }
}
