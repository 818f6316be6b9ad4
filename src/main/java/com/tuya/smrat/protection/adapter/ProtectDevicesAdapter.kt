/*
 * Binds each protection device to the shared device row layout, putting its name in the title view
 * and its room name in the tip view.
 */
package com.tuya.smrat.protection.adapter

import com.tuya.security.base.adapter.BaseQuickAdapter
import com.tuya.security.base.adapter.BaseViewHolder
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.bean.ProtectionDeviceBean

/** Devices with what is wrong with each. */
class ProtectDevicesAdapter(data: ArrayList<ProtectionDeviceBean>) :
    BaseQuickAdapter<ProtectionDeviceBean, BaseViewHolder>(R.layout.protection_item_device, data) {
    override fun convert(helper: BaseViewHolder, item: ProtectionDeviceBean) {
        // The tip text is the room name.
        helper.setText(R.id.protection_device_name, item.deviceName).setText(R.id.protection_device_tip, item.roomName)
    }
}
