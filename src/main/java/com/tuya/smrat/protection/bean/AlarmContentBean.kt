/*
 * Child row of an expandable alarm list, holding nullable device and room ids and names, with item
 * type 2 versus AlarmTitleBean's 1.
 */
package com.tuya.smrat.protection.bean

import com.tuya.security.base.adapter.entity.MultiItemEntity

class AlarmContentBean : MultiItemEntity {
     var deviceId:String?=null
     var deviceName:String?=null
     var roomId:String?=null
     var roomName:String?=null
    override fun getItemType(): Int {
        return 2
    }
}
