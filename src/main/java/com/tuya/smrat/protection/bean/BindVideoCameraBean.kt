/*
 * List item for camera binding screens, where the primary constructor sets only the adapter item
 * type and the secondary one also fills device, room, language and state fields. Every property is
 * a var with a default, so an item built from the primary constructor holds empty strings, nulls,
 * false and zero.
 */
package com.tuya.smrat.protection.bean

import com.tuya.security.base.adapter.entity.MultiItemEntity
import com.tuya.smart.tysecurity.bean.CameraBindBean

class BindVideoCameraBean(private val itemType: Int) : MultiItemEntity {

    /**
     * Flags and countdown default to false and 0; maxDeviceCountMap, deviceList, type, totalCount
     * and openedCount are not set here and keep their defaults.
     */
    constructor(itemType: Int, devId: String, uuid: String, deviceName: String, deviceUrl: String, roomName: String, langMap: LinkedHashMap<String, String>, isAI: Boolean, isOpened: Boolean = false, ownerBind: Boolean = false, isCount: Boolean = false, conutDown: Int = 0) : this(itemType) {
        // Property initializers run before this body, so these assignments replace the declared
        // defaults.
        this.uuid = uuid
        this.devId = devId
        this.deviceName = deviceName
        this.deviceUrl = deviceUrl
        this.roomName = roomName
        this.isOpened = isOpened
        this.ownerBind = ownerBind
        this.isCount = isCount
        this.conutDown = conutDown
        this.langMap = langMap
        this.isAI = isAI
    }

    override fun getItemType() = itemType

    var uuid: String = ""
    var maxDeviceCountMap: LinkedHashMap<String, Int>? = null
    var deviceList: ArrayList<CameraBindBean>? = null
    var devId: String = ""
    var deviceName: String = ""
    var deviceUrl: String = ""
    var roomName: String = ""
    var type: String = ""
    var isOpened: Boolean = false
    var ownerBind: Boolean = false
    var isCount: Boolean = false
    var conutDown: Int = 0
    var totalCount: Int = 0
    var openedCount: Int = 0

    var langMap: LinkedHashMap<String, String>? = null

    var isAI: Boolean = false

    companion object {
        const val bottomType = 1
        const val topType = 0
    }


}
