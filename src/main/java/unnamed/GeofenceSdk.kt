package unnamed

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.tysecurity.bean.SecurityUpgradeBean

/** The security service calls of a home's features: the upgrade of the user's homes. */
class GeofenceSdk private constructor(private val homeId: Long) {
    fun getUpgradeResult(callback: ITuyaResultCallback<SecurityUpgradeBean>) =
        SecuritySdkProvider.getSdk().newServiceInstance(if (homeId == 0L) CurrentHome.getHomeId() else homeId).queryUpgrade(callback)

    companion object {
        @JvmStatic
        fun getInstance(homeId: Long) = GeofenceSdk(homeId)
    }
}
