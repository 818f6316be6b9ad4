/*
 * Wraps three cloud-storage calls of the geofence SDK, each taking an SDK instance for the given
 * home id, and exposes their outcomes as LiveData. The calls are independent and keep no state
 * apart from these LiveData fields. A successful result is stored as returned, so it may be null,
 * and observers must handle that. fetchCloudService and bindCamera report failures to the shared
 * bindError, while bindCameraList reports to listError.
 */
package com.tuya.smrat.protection.viewModel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.tysecurity.bean.CameraBindBean
import com.tuya.smart.tysecurity.bean.CameraNewBindBean
import com.tuya.smart.tysecurity.bean.CloudBindServiceBean

import unnamed.GeofenceSdk

class VideoCloudStorageViewModel : ViewModel() {

    val cloudBindService = MutableLiveData<CloudBindServiceBean>()
    val cameraBind = MutableLiveData<CameraBindBean>()
    val newBindList = MutableLiveData<ArrayList<CameraNewBindBean>>()
    val listError = MutableLiveData<String>()
    val bindError = MutableLiveData<String>()

    /**
     * deviceCount is passed unchanged to the SDK; a failure here lands in bindError, the same
     * field used by bindCamera.
     */
    fun fetchCloudService(homeId: Long,deviceCount: Int){
        GeofenceSdk.getInstance(homeId)
            .getCloudBindService(deviceCount, object : ITuyaResultCallback<CloudBindServiceBean?> {
                override fun onSuccess(result: CloudBindServiceBean?) {
                    cloudBindService.value = result
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    bindError.value = errorMessage
                }
            })
    }

    /**
     * The SDK takes the arguments in a different order (devId, cloudId, type); since errors share
     * bindError with fetchCloudService, an observer cannot tell which call failed.
     */
    fun bindCamera(homeId: Long,type: String,devId:String,cloudId:Int){
        GeofenceSdk.getInstance(homeId).bindCameraPlan(
            devId,cloudId,type,object :ITuyaResultCallback<CameraBindBean?>{

                override fun onSuccess(result: CameraBindBean?) {
                    cameraBind.value = result
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    bindError.value = errorMessage
                }

            })
    }

    /**
     * mealId and uuids are passed unchanged; failures go to listError, so they stay apart from the
     * single-bind errors.
     */
    fun bindCameraList(homeId: Long,mealId:Int,uuids: ArrayList<String>){
        GeofenceSdk.getInstance(homeId)
            .bindCameraList(mealId,uuids,object : ITuyaResultCallback<ArrayList<CameraNewBindBean>?> {
                override fun onSuccess(result: ArrayList<CameraNewBindBean>?) {
                    newBindList.value = result
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    listError.value = errorMessage
                }

            })
    }
}
