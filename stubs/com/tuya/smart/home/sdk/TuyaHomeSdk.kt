// Stand-in for the vendor's home SDK entry: its user and data instances read the cloud stand-in.
package com.tuya.smart.home.sdk

import cloud.Cloud
import com.tuya.smart.android.user.api.ITuyaUser
import com.tuya.smart.home.sdk.api.ITuyaHome
import com.tuya.smart.home.sdk.bean.RoomBean
import com.tuya.smart.sdk.api.ITuyaDevice
import com.tuya.smart.sdk.bean.DeviceBean

object TuyaHomeSdk {
    class DataInstance {
        fun getHomeBean(homeId: Long) = Cloud.home(homeId)

        fun getHomeRoomList(homeId: Long): List<RoomBean> = Cloud.home(homeId)?.rooms ?: emptyList()

        fun getHomeDeviceList(homeId: Long): List<DeviceBean> = Cloud.home(homeId)?.deviceList ?: emptyList()

        fun getDeviceBean(devId: String?): DeviceBean? = Cloud.device(devId)

        fun getDp(devId: String?, dpId: String?): Any? = Cloud.device(devId)?.dps?.get(dpId)

        fun getDeviceRoomBean(devId: String?): RoomBean? {
            val device = Cloud.device(devId) ?: return null
            return Cloud.state.homes.flatMap { it.rooms }.firstOrNull { it.roomId == device.roomId }
        }
    }

    private val userInstance = ITuyaUser()
    private val dataInstance = DataInstance()

    @JvmStatic
    fun getUserInstance() = userInstance

    @JvmStatic
    fun getDataInstance() = dataInstance

    @JvmStatic
    fun newDeviceInstance(devId: String) = ITuyaDevice(devId)

    @JvmStatic
    fun newHomeInstance(homeId: Long) = ITuyaHome(homeId)

    private val activator = com.tuya.smart.home.sdk.api.ITuyaActivator()

    @JvmStatic
    fun getActivatorInstance() = activator
}
