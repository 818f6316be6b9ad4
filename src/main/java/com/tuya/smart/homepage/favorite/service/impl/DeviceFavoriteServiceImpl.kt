/*
 * Keeps at most one listener and hands each favorites dispatch straight to it; setListener
 * replaces any earlier listener and clearListener drops it.
 */
package com.tuya.smart.homepage.favorite.service.impl

import com.tuya.smart.homepage.favorite.service.DeviceFavoriteService
import com.tuya.smart.homepage.favorite.service.interface_.DeviceFavoriteListener

class DeviceFavoriteServiceImpl : DeviceFavoriteService() {

    private var listener: DeviceFavoriteListener? = null

    /**
     * With no listener set, the ids are discarded here, not queued for later.
     */
    override fun dispatchFavorites(devIds: MutableList<String>) {
        listener?.onFavoritesChanged(devIds)
    }

    override fun setListener(listener: DeviceFavoriteListener) {
        this.listener = listener
    }

    override fun clearListener() {
        this.listener = null
    }
}
