// Stand-in for the vendor SDK's room bean, kept by the cloud stand-in.
package com.tuya.smart.home.sdk.bean

class RoomBean {
    var roomId: Long = 0
    var name: String = ""
}
