/*
 * Callback that receives each geofence bean dispatched by the geofence service.
 */
package com.tuya.smart.protectionbiz.microservice

import unnamed.GeofenceBean

interface GeofenceListener {
    fun onGeofenceChanged(geofenceBean: GeofenceBean)
}
