// Stand-in for the host's current-family callback.
package com.tuya.smart.commonbiz.api.family

interface OnCurrentFamilyGetter {
    fun a(homeId: Long, homeName: String?)
}
