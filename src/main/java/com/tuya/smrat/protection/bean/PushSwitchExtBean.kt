/*
 * Models one push switch row shown under a PushConfigExtBean group; of its fields only value can
 * change after construction.
 */
package com.tuya.smrat.protection.bean

import com.tuya.security.base.adapter.entity.MultiItemEntity

data class PushSwitchExtBean(
    val name: String,
    val sortOrder: Int,
    val type: Int,
    var value: Int
) : MultiItemEntity {
    override fun getItemType(): Int {
        return 2
    }

}
