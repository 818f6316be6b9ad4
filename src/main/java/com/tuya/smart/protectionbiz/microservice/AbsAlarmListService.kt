/*
 * Abstract service contract for driving an alarm list: starting and stopping refresh, replacing
 * the whole list, and pushing per-device switch and dps updates.
 */
package com.tuya.smart.protectionbiz.microservice

import unnamed.AlarmItem
import unnamed.MicroService

abstract class AbsAlarmListService : MicroService() {
    abstract fun refreshAlarmList()

    abstract fun setAlarmList(alarmList: java.util.ArrayList<AlarmItem>)

    abstract fun updateDevSwitch(devId: String, active: Boolean)

    abstract fun updateDps(devId: String, dps: String)

    abstract fun stopAlarmList()
}
