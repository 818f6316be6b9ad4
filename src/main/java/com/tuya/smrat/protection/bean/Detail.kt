/*
 * Mutable holder for a status message, name and integer value.
 */
package com.tuya.smrat.protection.bean

data class Detail(
    var statusMsg: String,
    var statusName: String,
    var statusValue: Int
)
