package unnamed

import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smrat.protection.bean.ProtectionDeviceBean

/** The home's devices as protection rows. */
class ProtectionDeviceProvider private constructor() {
    /** The home's offline devices, each with the given tip. */
    fun getOfflineDevices(homeId: Long, tip: String): ArrayList<ProtectionDeviceBean> =
        TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId).filter { it.isOnline != true }
            .mapTo(ArrayList()) { ProtectionDeviceBean(it.devId, it.iconUrl, it.name, tip) }

    /**
     * One shared instance that keeps no state, so every call reads the home's current device list.
     */
    companion object {
        private val instance = ProtectionDeviceProvider()

        @JvmStatic
        fun getInstance() = instance
    }
}
