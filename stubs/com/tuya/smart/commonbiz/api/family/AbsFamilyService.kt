// Stand-in for the host's family service: the current home, as the cloud stand-in holds it.
package com.tuya.smart.commonbiz.api.family

import cloud.Cloud
import unnamed.BaseBleFragment

open class AbsFamilyService : BaseBleFragment() {
    open fun getCurrentHomeId(): Long = Cloud.state.currentHomeId

    /** The current home's id, under the name most screens call. */
    fun b(): Long = getCurrentHomeId()

    fun getCurrentFamilyId(): Long = getCurrentHomeId()

    /** The current home's name. */
    fun c(): String? = getCurrentHomeName()

    /** Hands the current home to [getter] at once. */
    fun a(getter: OnCurrentFamilyGetter) = getter.a(getCurrentHomeId(), getCurrentHomeName())

    /** Stops handing the current home to [getter]; it is handed once only, so there is nothing to stop. */
    fun b(getter: OnCurrentFamilyGetter) {
    }

    open fun getCurrentHomeName(): String? = Cloud.home(getCurrentHomeId())?.name
}
