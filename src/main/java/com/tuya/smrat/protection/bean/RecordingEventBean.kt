/*
 * Models a device row in a multi-type adapter list for linking events. The constructor's item type
 * picks the row kind, and fields hold device, rule and link state.
 */
package com.tuya.smrat.protection.bean

import com.tuya.security.base.adapter.entity.MultiItemEntity

class RecordingEventBean constructor(itemType: Int) : MultiItemEntity {

    private val itemType: Int = itemType

    var isLinked: Boolean = false

    var deviceId: String = ""
    var deviceName: String = ""
    var deviceUrl: String = ""
    var roomId: Long = -1
    var productId: String = ""
    var ruleId: String = ""
    var displayOrder:Int = -1

    companion object {
        /**
         * Tip row kind, set to 3 so it differs from the other kinds, 0, 1 and 2.
         */
        const val topTypeTip = 3
        const val topType = 0
        const val middleType = 1
        const val bottomType = 2

    }
    override fun getItemType(): Int {
        return this.itemType
    }
}
