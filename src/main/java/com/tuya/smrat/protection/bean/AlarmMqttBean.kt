/*
 * Alarm message envelope: a Data payload plus protocol, t and v.
 */
package com.tuya.smrat.protection.bean

data class AlarmMqttBean(
        val data: Data,
        val protocol: Int,
        val t: Long,
        val v: String
)
