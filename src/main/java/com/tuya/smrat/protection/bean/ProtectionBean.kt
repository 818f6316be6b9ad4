/*
 * Defaults are an empty details list, an empty message and status -1.
 */
package com.tuya.smrat.protection.bean

data class ProtectionBean(

    var details: List<Detail> = ArrayList(),
    var securityStatusMsg: String = "",
    var securityStatusValue: Int = -1

)
