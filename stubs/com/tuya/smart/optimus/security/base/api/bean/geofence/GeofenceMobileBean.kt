// Stand-in for the security SDK's phone of a home member: the one active phone is the one whose
// place arms and disarms the home.
package com.tuya.smart.optimus.security.base.api.bean.geofence

open class GeofenceMobileBean {
    var uuid: String = ""
    var name: String = ""
    var active: Int = 0
}
