// Stand-in for the vendor UI library's refresh event subscriber.
package com.tuya.security.base.bean

interface RefreshEvent {
    fun onEventMainThread(bean: RefreshEventBean?)
}
