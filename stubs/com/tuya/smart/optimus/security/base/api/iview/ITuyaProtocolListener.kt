// Stand-in for the security SDK's protocol listener: the pushes of a home's mode changes
// (an arming mode's exit delay, then the mode in force) and its alarms.
package com.tuya.smart.optimus.security.base.api.iview

interface ITuyaProtocolListener {
    fun onArming(mode: String, countdown: Int)

    fun onModeChanged(mode: String)

    fun onAlarm(devId: String)
}
