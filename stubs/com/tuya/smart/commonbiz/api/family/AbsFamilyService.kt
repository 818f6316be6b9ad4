// Stand-in for the host's family service: the current home, as the cloud stand-in holds it.
package com.tuya.smart.commonbiz.api.family

import cloud.Cloud
import unnamed.BaseBleFragment

open class AbsFamilyService : BaseBleFragment() {
    open fun getCurrentHomeId(): Long = Cloud.state.currentHomeId

    /** The current home's id, under the name most screens call. */
    fun b(): Long = getCurrentHomeId()

    open fun getCurrentHomeName(): String? = Cloud.home(getCurrentHomeId())?.name
}
