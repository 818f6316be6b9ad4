/*
 * Declares the contract for pushing favorite device id lists to one registered listener, and for
 * attaching and detaching that listener.
 */
package com.tuya.smart.homepage.favorite.service

import com.tuya.smart.homepage.favorite.service.interface_.DeviceFavoriteListener
import unnamed.MicroService

abstract class DeviceFavoriteService : MicroService() {

    abstract fun dispatchFavorites(devIds: MutableList<String>)

    abstract fun setListener(listener: DeviceFavoriteListener)

    abstract fun clearListener()
}
