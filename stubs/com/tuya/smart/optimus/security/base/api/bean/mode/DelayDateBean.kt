// Stand-in for the security SDK's delay rule of one mode, in seconds.
package com.tuya.smart.optimus.security.base.api.bean.mode

class DelayDateBean {
    var mode: String = ""
    var enableDelayTime: Int = 0
    var alarmDelayTime: Int = 0
}
