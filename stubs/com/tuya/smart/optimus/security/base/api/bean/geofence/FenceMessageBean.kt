// Stand-in for the security SDK's geofence: its centre, radius (in metres) and place name.
package com.tuya.smart.optimus.security.base.api.bean.geofence

open class FenceMessageBean {
    var lat: String = ""
    var lon: String = ""
    var radius: String = ""
    var title: String? = null
}
