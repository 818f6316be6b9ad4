// Stand-in for the security SDK's device with an abnormal data point, and what is wrong.
package com.tuya.smart.optimus.security.base.api.bean.alarm

class DpAbnormalBean {
    var devId: String = ""
    var info: String = ""
}
