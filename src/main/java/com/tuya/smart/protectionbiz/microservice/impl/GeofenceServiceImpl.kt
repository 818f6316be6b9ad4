/*
 * Relays geofence beans to one optional listener; setListener and dispatchGeofence exist only on
 * this class, not on AbsGeofenceService.
 */
package com.tuya.smart.protectionbiz.microservice.impl

import com.tuya.smart.protectionbiz.microservice.AbsGeofenceService
import com.tuya.smart.protectionbiz.microservice.GeofenceListener
import unnamed.GeofenceBean

class GeofenceServiceImpl : AbsGeofenceService() {

    private var listener: GeofenceListener? = null

    fun setListener(listener: GeofenceListener) {
        this.listener = listener
    }

    fun dispatchGeofence(geofenceBean: GeofenceBean) {
        listener?.onGeofenceChanged(geofenceBean)
    }

    /**
     * After destroy, dispatches are dropped until a new listener is set.
     */
    override fun onDestroy() {
        this.listener = null
    }
}
