/*
 * Mutable pair of country and description strings, both null by default.
 */
package com.tuya.smrat.protection.bean

class CountryBean {

    var country: String? = null
    var description: String? = null
}
