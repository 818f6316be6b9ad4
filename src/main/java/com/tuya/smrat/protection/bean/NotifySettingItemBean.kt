/*
 * Mutable data class holding a title, integer status and config string.
 */
package com.tuya.smrat.protection.bean

data class NotifySettingItemBean(var title: String,var status: Int,var config: String)
