// Stand-in for the vendor's home SDK entry: its user and data instances read the cloud stand-in.
package com.tuya.smart.home.sdk

import cloud.Cloud
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.home.sdk.bean.RoomBean
import com.tuya.smart.sdk.bean.DeviceBean

object TuyaHomeSdk {
    class UserInstance {
        fun getUser(): User? = Cloud.state.user
    }

    class DataInstance {
        fun getHomeRoomList(homeId: Long): List<RoomBean> = Cloud.home(homeId)?.rooms ?: emptyList()

        fun getHomeDeviceList(homeId: Long): List<DeviceBean> = Cloud.home(homeId)?.deviceList ?: emptyList()
    }

    private val userInstance = UserInstance()
    private val dataInstance = DataInstance()

    @JvmStatic
    fun getUserInstance() = userInstance

    @JvmStatic
    fun getDataInstance() = dataInstance
}
