// Stand-in for the vendor UI library's subscriber of the status-bar event.
package com.tuya.security.base.bean

interface DisarmedEvent {
    fun onEventMainThread(disarmedEvent: DisarmedEventBean)
}
