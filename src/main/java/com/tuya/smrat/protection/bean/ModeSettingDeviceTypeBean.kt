/*
 * Adapter row model whose constructor type, returned by getItemType, picks a row kind from the
 * companion constants, while its mutable fields hold device and selection data.
 */
package com.tuya.smrat.protection.bean

import com.tuya.security.base.adapter.entity.MultiItemEntity

class ModeSettingDeviceTypeBean(private val type: Int) : MultiItemEntity {

    override fun getItemType() = type

    companion object{
        const val topType = 0
        const val middleType = 1
        const val bottomType = 2
        const val topTypeTip = 3
    }

    var deviceId = ""
    var deviceName = ""
    var deviceUrl = ""
    var isCheck = false
    var isFixed = false//是否不可选
    var isAllSubDeviceUnSelected = false
    var productName = ""
    var isBottomTitle = false //底部标题显示
    var parentId = ""
    /**
     * These three index fields start at -1 until assigned.
     */
    var parentIndex = -1
    var hasSubDevice = false
    var childBeginIndex = -1
    var childEndIndex = -1
}
