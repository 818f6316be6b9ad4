/*
 * Models one push configuration group as an expandable adapter row whose children are
 * PushSwitchExtBean rows.
 */
package com.tuya.smrat.protection.bean

import com.tuya.security.base.adapter.entity.AbstractExpandableItem
import com.tuya.security.base.adapter.entity.MultiItemEntity

data class PushConfigExtBean(
    val bizKey: String,
    val isDefault: Boolean,
    val name: String
) : AbstractExpandableItem<PushSwitchExtBean>(),
    MultiItemEntity {
    /**
     * Returns 1, which differs from the 2 that PushSwitchExtBean child rows report, so the adapter
     * can tell group rows from switch rows.
     */
    override fun getItemType(): Int {
        return 1
    }

    override fun getLevel(): Int {
        return 1
    }

}
