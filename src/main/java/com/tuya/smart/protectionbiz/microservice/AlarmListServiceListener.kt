/*
 * Callbacks matching the alarm list service calls: refresh start and finish, list replacement, and
 * per-device switch and dps updates.
 */
package com.tuya.smart.protectionbiz.microservice

import unnamed.AlarmItem

interface AlarmListServiceListener {
    fun onDevSwitchUpdated(devId: String, active: Boolean)
    fun onAlarmListChanged(alarmList: java.util.ArrayList<AlarmItem>)
    fun onRefreshStarted()
    fun onRefreshFinished()
    fun onDpsUpdated(devId: String, dps: String)
}
