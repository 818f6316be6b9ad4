/*
 * Holds one group row of an expandable multi-type list: a description, a caller-chosen item type
 * (topType or bottomType) and UpgradeFamilySubBean children, always at level 1.
 */
package com.tuya.smrat.protection.bean

import com.tuya.security.base.adapter.entity.AbstractExpandableItem
import com.tuya.security.base.adapter.entity.MultiItemEntity

class UpgradeFamilyBean(itemType: Int, val desc: String) : AbstractExpandableItem<UpgradeFamilySubBean>(), MultiItemEntity {

    private val itemType: Int

    override fun getItemType(): Int {
        return itemType
    }

    override fun getLevel(): Int {
        return 1
    }

    companion object {
        const val topType = 0
        const val bottomType = 1
    }

    init {
        this.itemType = itemType
    }
}
