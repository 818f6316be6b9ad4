// Stand-in for the vendor's base SDK entry: the application it was started with and its event bus.
package com.tuya.smart.sdk

import android.app.Application
import cloud.Cloud

object TuyaSdk {
    /** Delivers a posted event to each registered subscriber's onEvent/onEventMainThread taking its type. */
    class EventBus {
        private val subscribers = ArrayList<Any>()

        fun register(subscriber: Any) {
            if (!subscribers.contains(subscriber)) subscribers.add(subscriber)
        }

        fun unregister(subscriber: Any) {
            subscribers.remove(subscriber)
        }

        fun post(event: Any) {
            for (subscriber in ArrayList(subscribers)) {
                for (method in subscriber.javaClass.methods) {
                    if ((method.name == "onEvent" || method.name == "onEventMainThread") &&
                        method.parameterTypes.size == 1 && method.parameterTypes[0].isInstance(event)) {
                        Cloud.post { method.invoke(subscriber, event) }
                    }
                }
            }
        }
    }

    private lateinit var application: Application
    private val eventBus = EventBus()

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun getApplication() = application

    @JvmStatic
    fun getEventBus() = eventBus
}
