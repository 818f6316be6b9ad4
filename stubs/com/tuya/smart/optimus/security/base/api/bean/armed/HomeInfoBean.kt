// Stand-in for the security SDK's home alarm state: the gateway's online state.
package com.tuya.smart.optimus.security.base.api.bean.armed

class HomeInfoBean {
    var onlineState: Int? = null
}
