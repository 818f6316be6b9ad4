/*
 * Wraps one home's security service, geofence and scene instances from SecuritySdkProvider behind
 * callback methods. Each method forwards to one SDK call and passes the caller's callback on, cast
 * with sameBeans where the SDK's bean types differ. Instances come only from forHome or
 * getInstance, and home 0 stands for the current home. The service, geofence and scene getters ask
 * the provider for a new instance on every access, so nothing is cached between calls.
 */
package unnamed

import com.tuya.smart.home.sdk.bean.scene.SceneBean
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.tysecurity.bean.ArmReminderBean
import com.tuya.smart.tysecurity.bean.CameraBindBean
import com.tuya.smart.tysecurity.bean.CameraNewBindBean
import com.tuya.smart.tysecurity.bean.CloudBindServiceBean
import com.tuya.smart.tysecurity.bean.FenceDetailBean
import com.tuya.smart.tysecurity.bean.FenceMemberBean
import com.tuya.smart.tysecurity.bean.FenceMessageBean
import com.tuya.smart.tysecurity.bean.GeofenceDeviceBean
import com.tuya.smart.tysecurity.bean.SecurityUpgradeBean

/**
 * The security service calls of a home's features: the upgrade of the user's homes, its camera
 * plans, its geofence (the fence, its members, the members' phones, the geo service) and its
 * scenes.
 */
class GeofenceSdk private constructor(homeId: Long) {
    /**
     * The id is fixed at construction: home 0 resolves to CurrentHome's id at that moment, so a
     * later change of current home does not change this instance.
     */
    private val homeId = if (homeId == 0L) CurrentHome.getHomeId() else homeId
    private val service get() = SecuritySdkProvider.getSdk().newServiceInstance(homeId)
    private val geofence get() = SecuritySdkProvider.getSdk().newGeofenceInstance(homeId)
    private val scene get() = SecuritySdkProvider.getSdk().newSceneInstance(homeId)

    /** The geofence SDK answers with its own beans; these are the same beans under the app's package. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> sameBeans(callback: ITuyaResultCallback<*>) = callback as ITuyaResultCallback<T>

    /**
     * Upgrade and camera calls go to the service instance, fence calls go to geofence, and scene
     * calls go to scene.
     */
    fun getUpgradeResult(callback: ITuyaResultCallback<SecurityUpgradeBean>) = service.queryUpgrade(callback)

    fun getCloudBindService(kind: Int, callback: ITuyaResultCallback<CloudBindServiceBean?>) = service.getCloudBindService(kind, callback)

    fun bindCameraPlan(uuid: String, bind: Int, plan: String, callback: ITuyaResultCallback<CameraBindBean?>) =
        service.bindCameraPlan(uuid, bind, plan, callback)

    fun bindCameraList(kind: Int, uuids: ArrayList<String>, callback: ITuyaResultCallback<ArrayList<CameraNewBindBean>?>) =
        service.bindCameraList(kind, uuids, callback)

    fun saveFence(fence: FenceMessageBean, callback: ITuyaResultCallback<Boolean>) = geofence.saveFence(fence, callback)

    /**
     * The cast lets the SDK call take the app's FenceDetailBean callback. The result reaches the
     * callback unchecked, so the bean types must match at run time or the caller fails with a
     * ClassCastException.
     */
    fun getFenceDetail(callback: ITuyaResultCallback<FenceDetailBean>) = geofence.getHomeGeoFencingData(sameBeans(callback))

    /** Turns the home's fence on (1) or off (0). */
    fun updateStatus(fenceId: String, status: Int, callback: ITuyaResultCallback<Boolean>) = geofence.switchGeoFence(fenceId, status, callback)

    /** The home's arrive and leave mode. */
    fun setFenceMode(mode: Int, callback: ITuyaResultCallback<Boolean>) = geofence.processMobileInfo(mode.toString(), "", mode == 1, callback)

    /**
     * The four values go to the arm reminder update unchanged and in this order.
     */
    fun updateTime(startValue: Int, endValue: Int, checkTime: String, timeZone: String, callback: ITuyaResultCallback<Boolean>) =
        geofence.updateArmReminderStatus(startValue, endValue, checkTime, timeZone, callback)

    fun getArmReminders(callback: ITuyaResultCallback<ArrayList<ArmReminderBean>>) = geofence.getArmReminderStatus(sameBeans(callback))

    /** The fences of this home that the phone watches. */
    fun getFencesByDeviceId(deviceId: String, callback: ITuyaResultCallback<ArrayList<FenceDetailBean>>) =
        geofence.getAllHomeGeoFence(homeId.toString(), sameBeans(callback))

    fun fetchMembers(callback: ITuyaResultCallback<ArrayList<FenceMemberBean>>) = geofence.getGeoFenceMemberList(sameBeans(callback))

    /** Turns the fence on (1) or off (0) for one member. */
    fun toggle(mode: Int, uid: String, callback: ITuyaResultCallback<Boolean>) = geofence.toggleMemberGeoFence(mode, uid, callback)

    fun getGeofenceDevices(callback: ITuyaResultCallback<ArrayList<GeofenceDeviceBean>>) = geofence.getMobileList(sameBeans(callback))

    /** Makes the phone the active one. */
    fun addGeofenceDevice(deviceId: String, callback: ITuyaResultCallback<Boolean>) = geofence.setCommonlyUsedMobile(deviceId, callback)

    fun removeGeofenceDevice(deviceId: String, callback: ITuyaResultCallback<Boolean>) = geofence.deleteMobile(deviceId, callback)

    /** Whether the geo service is on. */
    fun clearGeofences(callback: ITuyaResultCallback<Boolean>) = geofence.getGeoServiceStatus(callback)

    /**
     * sameBeans casts the nullable Boolean callback to the callback type that switchGeoService
     * takes.
     */
    fun setGeofenceState(state: Int, callback: ITuyaResultCallback<Boolean?>) = geofence.switchGeoService(state, sameBeans(callback))

    /**
     * getScenes and getSceneTemplates pass their callbacks to the scene instance with no cast.
     */
    fun getScenes(callback: ITuyaResultCallback<List<SceneBean>>) = scene.getSceneList(callback)

    fun getSceneTemplates(callback: ITuyaResultCallback<List<SceneBean>>) = scene.getSceneTemplates(callback)

    fun createScene(sceneBean: SceneBean, callback: ITuyaResultCallback<SceneBean>) = scene.sceneCreate(sceneBean, callback)

    fun modifyScene(sceneBean: SceneBean, callback: ITuyaResultCallback<SceneBean>) = scene.modifyScene(sceneBean, callback)

    /** The gateways, whose security mode scene conditions watch. */
    fun getConditionDevices(callback: ITuyaResultCallback<List<DeviceBean>>) = scene.getConditionDevList(callback)

    /**
     * Asks for the same condition device list as getConditionDevices and passes on only the
     * devIds, in list order. An error goes through with its code and message unchanged.
     */
    fun getGatewayDevIds(callback: ITuyaResultCallback<ArrayList<String>>) =
        scene.getConditionDevList(object : ITuyaResultCallback<List<DeviceBean>> {
            override fun onSuccess(result: List<DeviceBean>) = callback.onSuccess(result.mapTo(ArrayList()) { it.devId })

            override fun onError(errorCode: String?, errorMessage: String?) = callback.onError(errorCode, errorMessage)
        })

    /**
     * forHome and getInstance do the same thing: each builds a new GeofenceSdk, and no instance is
     * shared.
     */
    companion object {
        @JvmStatic
        fun forHome(homeId: Long) = GeofenceSdk(homeId)

        @JvmStatic
        fun getInstance(homeId: Long) = forHome(homeId)
    }
}
