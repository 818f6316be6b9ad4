// Stand-in for the host's statistics service: events go nowhere.
package com.tuya.smart.statapi
import unnamed.MicroService


open class StatService : MicroService() {
    fun a(eventId: String) {}
}
