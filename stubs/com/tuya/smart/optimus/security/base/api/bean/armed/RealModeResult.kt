// Stand-in for the security SDK's mode-change result pushed for each device.
package com.tuya.smart.optimus.security.base.api.bean.armed

class RealModeResult {
    class DataBean {
        var sid: String = ""
        var homeId: String = ""
        var deviceId: String = ""
        var stage: String = ""
    }
}
