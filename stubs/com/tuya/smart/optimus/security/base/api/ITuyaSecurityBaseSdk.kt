// Stand-in for the vendor's security SDK: per-home instances over the cloud stand-in.
package com.tuya.smart.optimus.security.base.api

/**
 * Each call returns a new object for that home id; none is cached.
 */
open class ITuyaSecurityBaseSdk {
    fun newArmedInstance(homeId: Long) = TuyaSecurityArmed(homeId)

    fun newGatewayInstance(homeId: Long) = TuyaSecurityGateway(homeId)

    fun newModeSettingInstance(homeId: Long) = TuyaSecurityModeSetting(homeId)

    fun newAlarmInstance(homeId: Long) = TuyaSecurityAlarm(homeId)

    fun newServiceInstance(homeId: Long) = TuyaSecurityService(homeId)

    fun newMessageInstance(homeId: Long) = TuyaSecurityMessage(homeId)

    fun newEventRecordingInstance(homeId: Long) = TuyaSecurityEventRecording(homeId)

    fun newGeofenceInstance(homeId: Long) = TuyaSecurityGeofence(homeId)

    fun newSceneInstance(homeId: Long) = TuyaSecurityScene(homeId)

    fun newSkillInstance(homeId: Long) = TuyaSecuritySkill(homeId)
}
