// Stand-in for the security SDK's arm mode sent to a gateway.
package com.tuya.smart.optimus.security.base.api.bean.armed

enum class ArmModeStatus(val mode: String) {
    DISARMED("0"), STAY("1"), AWAY("2");

    companion object {
        @JvmStatic
        fun valueOfMode(mode: String) = values().first { it.mode == mode }
    }
}
