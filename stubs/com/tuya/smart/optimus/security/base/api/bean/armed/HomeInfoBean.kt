// Stand-in for the security SDK's home alarm state: the gateway's online state and whether
// the alarm sounds (0) or is muted (1).
package com.tuya.smart.optimus.security.base.api.bean.armed

class HomeInfoBean {
    var onlineState: Int? = null
    var alarmVoice: Int = 0
}
