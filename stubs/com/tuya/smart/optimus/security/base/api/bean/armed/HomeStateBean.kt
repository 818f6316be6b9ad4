// Stand-in for the security SDK's linkage state of one device while the mode changes.
package com.tuya.smart.optimus.security.base.api.bean.armed

class HomeStateBean {
    var deviceId: String = ""
    var state: String = ""
}
