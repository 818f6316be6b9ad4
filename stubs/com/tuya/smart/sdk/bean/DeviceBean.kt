// Stand-in for the vendor SDK's device bean: the members the app calls, filled from the cloud stand-in.
package com.tuya.smart.sdk.bean

class DeviceBean {
    var devId: String = ""
    var name: String = ""
    var category: String = ""
    var productId: String = ""
    var iconUrl: String = ""
    var parentId: String? = null
    var roomId: Long = 0
    @get:JvmName("getIsOnline") @set:JvmName("setIsOnline")
    var isOnline: Boolean? = false
    var dps: MutableMap<String, Any?> = HashMap()
}
