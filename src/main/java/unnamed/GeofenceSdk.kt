package unnamed

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.tysecurity.bean.CameraBindBean
import com.tuya.smart.tysecurity.bean.CameraNewBindBean
import com.tuya.smart.tysecurity.bean.CloudBindServiceBean
import com.tuya.smart.tysecurity.bean.SecurityUpgradeBean

/** The security service calls of a home's features: the upgrade of the user's homes, and its camera plans. */
class GeofenceSdk private constructor(private val homeId: Long) {
    private val service get() = SecuritySdkProvider.getSdk().newServiceInstance(if (homeId == 0L) CurrentHome.getHomeId() else homeId)

    fun getUpgradeResult(callback: ITuyaResultCallback<SecurityUpgradeBean>) = service.queryUpgrade(callback)

    fun getCloudBindService(kind: Int, callback: ITuyaResultCallback<CloudBindServiceBean?>) = service.getCloudBindService(kind, callback)

    fun bindCameraPlan(uuid: String, bind: Int, plan: String, callback: ITuyaResultCallback<CameraBindBean?>) =
        service.bindCameraPlan(uuid, bind, plan, callback)

    fun bindCameraList(kind: Int, uuids: ArrayList<String>, callback: ITuyaResultCallback<ArrayList<CameraNewBindBean>?>) =
        service.bindCameraList(kind, uuids, callback)

    companion object {
        @JvmStatic
        fun getInstance(homeId: Long) = GeofenceSdk(homeId)
    }
}
