/*
 * Callback interface that hands one AlarmContactBean to the implementer.
 */
package com.tuya.smrat.protection.ext

import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmContactBean

interface ITuyaCallListener {
    fun onAlarmContact(alarmContactBean: AlarmContactBean)
}
