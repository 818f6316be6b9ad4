/*
 * Immutable data class pairing a contact name with a phone string.
 */
package com.tuya.smrat.protection.bean

data class ProtectionPhoneBean(val name:String,val phone: String)
