/*
 * Immutable record of a service's type, code, channel id and dealer id.
 */
package com.tuya.smrat.protection.bean

data class ServiceInfoBean(
    val serviceType: Int,
    val code: String,
    val channelId: String,
    val dealerId: String
)
