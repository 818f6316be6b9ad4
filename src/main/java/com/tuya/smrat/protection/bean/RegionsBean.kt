/*
 * Holds a region value and its description, both null until set.
 */
package com.tuya.smrat.protection.bean

class RegionsBean {
    var description: String? = null
    var region: String? = null
}
