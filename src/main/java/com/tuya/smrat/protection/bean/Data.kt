/*
 * Alarm payload inside AlarmMqttBean: alarm id, nested DataX, state and type.
 */
package com.tuya.smrat.protection.bean

data class Data(
        val alarmId: String,
        val data: DataX,
        val state: Int,
        val type: String
)
