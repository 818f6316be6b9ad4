/*
 * Child list row wrapping a SecurityFamilyBean. Its item type is raised to at least 2 (for
 * example, type 0 reports 2), above topType and bottomType.
 */
package com.tuya.smrat.protection.bean

import com.tuya.security.base.adapter.entity.MultiItemEntity
import com.tuya.smart.tysecurity.bean.SecurityFamilyBean

class UpgradeFamilySubBean(val type: Int, val familyBean: SecurityFamilyBean) : MultiItemEntity {

    override fun getItemType(): Int {
        return if (type >= 2) this.type else 2
    }
}
