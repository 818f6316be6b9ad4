// Stand-in for the security SDK's home mode bean: "0" disarmed, "1" stay, "2" away.
package com.tuya.smart.optimus.security.base.api.bean.armed

class HomeModeGetBean {
    var mode: String = "0"
}
