/*
 * Expandable group header for AlarmContentBean children, carrying a nullable title and creation
 * date, reporting level 1 and item type 1.
 */
package com.tuya.smrat.protection.bean

import com.tuya.security.base.adapter.entity.AbstractExpandableItem
import com.tuya.security.base.adapter.entity.MultiItemEntity

class AlarmTitleBean : AbstractExpandableItem<AlarmContentBean>(), MultiItemEntity {
    var title: String? = null
    var createDate: String? = null
    override fun getLevel(): Int {
        return 1
    }

    override fun getItemType(): Int {
        return 1
    }
}
