/*
 * Mutable holder for a known face's id, name, path, type and encryption.
 */
package com.tuya.smrat.protection.bean

class AquaintanceFaceBean {
    var encryption: Any? = null
    var id: String? = null
    var name: String? = null
    var path: String? = null
    var type: String? = null
}
