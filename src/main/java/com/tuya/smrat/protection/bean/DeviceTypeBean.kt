/*
 * Mutable description of a device type: capability as an integer bit mask, string scheme and
 * category codes, and display text held in a nested DeviceTypeConfigBean.
 */
package com.tuya.smrat.protection.bean

class DeviceTypeBean {
    var icon: String? = null
    var name: String? = null
    var pid: String? = null

    var capability = 0

    var display: DeviceTypeConfigBean? = null
    var category: String? = null
    var attribute: Long = 0
    var linkModes: List<Int>? = null

    var scheme: String? = null

    var uuid: String? = null

    var networkMethod: String? = null

    var v: String? = null

    companion object {
        /**
         * Each base flag is a distinct single bit: 1, 2, 4, 8, 1024, 2048, 4096 and 16384, so sums
         * combine without overlap.
         */
        val CAPABILITY_WIFI = 1
        val CAPABILITY_CABLE = 2
        val CAPABILITY_GPRS = 4
        val CAPABILITY_NBIOT = 8
        val CAPABILITY_BLE = 1024
        val CAPABILITY_MESH = 1024 * 2
        val CAPABILITY_SUB_ZIGBEE = 1024 * 4
        val CAPABILITY_SUB_WIFI = 1024 * 16

        /**
         * Gateway values add a base bit to a link bit, for example 2048 + 1 = 2049, 4096 + 1 =
         * 4097, 16384 + 1 = 16385 and 4096 + 2 = 4098.
         */
        val CAPABILITY_GATEWAY_MESH = 1024 * 2 + CAPABILITY_WIFI
        val CAPABILITY_GATEWAY_ZIGBEE = 1024 * 4 + CAPABILITY_WIFI
        val CAPABILITY_GATEWAY_WIFI = 1024 * 16 + CAPABILITY_WIFI
        val CAPABILITY_GATEWAY_CABLE = 1024 * 4 + CAPABILITY_CABLE

        val SCHEME_GPRS = "gprs"
        val SCHEME_BLE = "ble"
        val SCHEME_CAMERA = "ext"

        val CATEGORY_CAMERA = "sp"
        /**
         * These templates expand to "wf_sp" and "ca_sp".
         */
        val CATEGORY_CAMERA_WIFI = "wf_$CATEGORY_CAMERA"
        val CATEGORY_CAMERA_CABLE = "ca_$CATEGORY_CAMERA"

        val CATEGORY_GATEWAY_OLD_WIFI = "wf_zig_zigbee"
        val CATEGORY_GATEWAY_NEW_WIFI = "wf_zig_wg2"
        val CATEGORY_GATEWAY_CABLE = "ca_zig_wg2"
    }
}
