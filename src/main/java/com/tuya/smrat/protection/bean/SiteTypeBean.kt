/*
 * Holds a site type value and its description, both null until set.
 */
package com.tuya.smrat.protection.bean

class SiteTypeBean {
    var description: String? = null
    var siteType: String? = null
}
