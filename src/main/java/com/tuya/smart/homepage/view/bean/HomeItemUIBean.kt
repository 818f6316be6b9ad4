package com.tuya.smart.homepage.view.bean

import com.tuya.smart.sdk.bean.DeviceBean

/** A device row: what it shows, the room it belongs to and how it sorts. */
class HomeItemUIBean : IHomeUIItem {
    var id: String = ""
    var title: String? = null
    var iconUrl: String? = null
    var statusTip: String? = null
    var roomBelong: String? = null
    var roomBelongId: Long = 0
    var activeTime: Long = 0
    var cameraType: Int = 0
    var clientSortId: Int = 0
    var roomSortId: Int = 0
    var deviceBean: DeviceBean? = null
}
