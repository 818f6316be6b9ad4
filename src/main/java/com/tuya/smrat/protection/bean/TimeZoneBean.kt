/*
 * Holds a time zone value and its description, both null until set.
 */
package com.tuya.smrat.protection.bean

class TimeZoneBean {
    var description: String? = null
    var timeZone: String? = null
}
