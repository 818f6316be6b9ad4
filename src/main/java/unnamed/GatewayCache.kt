package unnamed

import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.bean.DeviceBean

/** The gateways a screen has looked at, by id; a screen that is done with one drops it. */
object GatewayCache {
    private val gateways = HashMap<String, DeviceBean?>()

    @JvmStatic
    fun get(gatewayId: String) = gateways.getOrPut(gatewayId) { TuyaHomeSdk.getDataInstance().getDeviceBean(gatewayId) }

    @JvmStatic
    fun remove(gatewayId: String) {
        gateways.remove(gatewayId)
    }
}
