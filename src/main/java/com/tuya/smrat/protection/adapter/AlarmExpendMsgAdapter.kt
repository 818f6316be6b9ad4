/*
 * Binds a mixed list of alarm title and content entries into one shared row layout. Titles fill
 * the two text views with their title and creation date, and content entries fill them with the
 * room name and device name.
 */
package com.tuya.smrat.protection.adapter

import com.tuya.security.base.adapter.BaseQuickAdapter
import com.tuya.security.base.adapter.BaseViewHolder
import com.tuya.security.base.adapter.entity.MultiItemEntity
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.bean.AlarmContentBean
import com.tuya.smrat.protection.bean.AlarmTitleBean

/** The alarm messages: each title with its time, then the device and its room. */
class AlarmExpendMsgAdapter(data: ArrayList<MultiItemEntity>) :
    BaseQuickAdapter<MultiItemEntity, BaseViewHolder>(R.layout.protection_item_device, data) {
    /**
     * The view type comes from each entity's itemType, so the base adapter can tell titles from
     * contents even though both use one layout.
     */
    override fun getDefItemViewType(position: Int) = mData[position].itemType

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        if (item is AlarmTitleBean) {
            helper.setText(R.id.protection_device_name, item.title).setText(R.id.protection_device_tip, item.createDate)
        } else if (item is AlarmContentBean) {
            // The room goes in the name view and the device in the tip view.
            helper.setText(R.id.protection_device_name, item.roomName).setText(R.id.protection_device_tip, item.deviceName)
        }
    }
}
