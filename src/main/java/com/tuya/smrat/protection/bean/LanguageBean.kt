/*
 * Pairs a nullable language string with a nullable description string.
 */
package com.tuya.smrat.protection.bean

class LanguageBean {
    var language: String? = null
    var description: String? = null
}
