// Stand-in for the host's statistics service: events go nowhere.
package com.tuya.smart.statapi

import unnamed.BaseBleFragment

open class StatService : BaseBleFragment() {
    fun a(eventId: String) {}
}
