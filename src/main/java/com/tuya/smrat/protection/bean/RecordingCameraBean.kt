/*
 * Models a camera row in a multi-type adapter list. The constructor's item type picks the row
 * kind, and mutable fields hold device details and selection state.
 */
package com.tuya.smrat.protection.bean

import com.tuya.security.base.adapter.entity.MultiItemEntity

class RecordingCameraBean constructor(itemType: Int) : MultiItemEntity {

    private val itemType: Int = itemType
    var isSelect: Boolean = false
    var isSupportCloud: Boolean = false

    var deviceId: String = ""
    var deviceName: String = ""
    var deviceUrl: String = ""
    /**
     * Defaults to -1, as displayOrder does.
     */
    var roomId: Long = -1
    var cameraType: Int = 1
    var displayOrder:Int = -1


    /**
     * Row kinds to pass as the constructor's itemType: 0, 1 and 2.
     */
    companion object {
        const val topType = 0
        const val middleType = 1
        const val bottomType = 2
    }

    override fun getItemType(): Int {
        return this.itemType
    }
}
