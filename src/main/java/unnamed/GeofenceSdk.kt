package unnamed

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.tysecurity.bean.SecurityUpgradeBean

/** The security service calls of the home features: the home's upgrade. */
object GeofenceSdk {
    class UpgradeInfo {
        fun queryUpgrade(callback: ITuyaResultCallback<SecurityUpgradeBean>) =
            SecuritySdkProvider.getSdk().newServiceInstance(CurrentHome.getHomeId()).queryUpgrade(callback)
    }

    @JvmStatic
    fun getUpgradeInfo(type: Int) = UpgradeInfo()
}
