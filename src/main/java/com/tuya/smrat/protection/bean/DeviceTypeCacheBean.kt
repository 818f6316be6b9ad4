/*
 * Pairs a nullable cache timestamp with a nullable list of untyped maps.
 */
package com.tuya.smrat.protection.bean

class DeviceTypeCacheBean {
    var cacheTime: Long? = null
    var arrayList: ArrayList<Map<*, *>>? = null
}
