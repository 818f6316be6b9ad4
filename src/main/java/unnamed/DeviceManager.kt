package unnamed

import com.tuya.smart.home.sdk.TuyaHomeSdk

/** Device lookups in the current data: a device, its room, a home's devices. */
object DeviceManager {
    /**
     * A null devId is passed on to the SDK as it is.
     */
    @JvmStatic
    fun getDeviceBean(devId: String?) = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)

    @JvmStatic
    fun getRoomBean(devId: String?) = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId)

    @JvmStatic
    fun getDeviceList(homeId: Long) = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId)
}
