/*
 * Pairs a nullable sensor device with a rule id and a link flag that defaults to false.
 */
package com.tuya.smrat.protection.bean

import com.tuya.smart.sdk.bean.DeviceBean

data class SensorDeviceBean(
    var ruleId: String,
    var deviceBean: DeviceBean?,
    var isLink: Boolean = false

)
