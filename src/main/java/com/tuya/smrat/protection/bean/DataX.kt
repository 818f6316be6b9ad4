/*
 * Immutable value holding an alarm id, integer state and type.
 */
package com.tuya.smrat.protection.bean

data class DataX(
    val alarmId: String,
    val state: Int,
    val type: String
)
