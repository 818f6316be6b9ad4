// Stand-in for the security SDK's saved choice of a mode: a gateway and the sub-devices it arms.
package com.tuya.smart.optimus.security.base.api.bean.mode

class SaveModeSettingBean {
    var gatewayId: String? = null
    var deviceIds: List<String?> = ArrayList()
}
