/*
 * Callback pair delivering either a list of ModeSettingDeviceTypeBean entries or an error message
 * string.
 */
package com.tuya.smrat.protection.listeners

import com.tuya.smrat.protection.bean.ModeSettingDeviceTypeBean

interface ITuyaWhiteListener {
    fun onWhiteListLoaded(arrayList: ArrayList<ModeSettingDeviceTypeBean>)
    fun onWhiteListError(error: String)
}
