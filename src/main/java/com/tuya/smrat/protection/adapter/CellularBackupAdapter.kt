/*
 * Shows each backup number as one row: its name and phone joined by a space, with its status as a
 * localised label. The adapter starts with an empty list.
 */
package com.tuya.smrat.protection.adapter

import com.tuya.security.base.adapter.BaseQuickAdapter
import com.tuya.security.base.adapter.BaseViewHolder
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.bean.CellularBackupBean

/** The cellular backup numbers: name and phone, and whether each is active. */
class CellularBackupAdapter : BaseQuickAdapter<CellularBackupBean, BaseViewHolder>(R.layout.protection_item_device, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: CellularBackupBean) {
        // Only status 1 reads as active; 0 or any other value reads as inactive.
        val state = helper.itemView.context.getString(if (item.status == 1) R.string.hs_active else R.string.hs_inactive)
        // If name or phone is null, the template prints it as "null".
        helper.setText(R.id.protection_device_name, "${item.name} ${item.phone}").setText(R.id.protection_device_tip, state)
    }
}
