/*
 * Callback that receives the device id list each time favorites are dispatched.
 */
package com.tuya.smart.homepage.favorite.service.interface_

interface DeviceFavoriteListener {
    fun onFavoritesChanged(devIds: MutableList<String>)
}
