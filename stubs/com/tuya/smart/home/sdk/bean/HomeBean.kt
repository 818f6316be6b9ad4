// Stand-in for the vendor SDK's home bean, kept by the cloud stand-in.
package com.tuya.smart.home.sdk.bean

import com.tuya.smart.sdk.bean.DeviceBean

class HomeBean {
    var homeId: Long = 0
    var name: String = ""
    var role: Int = 0
    var lat: Double = 0.0
    var lon: Double = 0.0
    var rooms: MutableList<RoomBean> = ArrayList()
    var deviceList: MutableList<DeviceBean> = ArrayList()
}
