package com.tuya.smart.geofence.bean

/** The place a fence screen shows: its centre, radius in metres and address. */
class LocationInfo {
    /**
     * All values are zero or null until assigned.
     */
    var lat: Double = 0.0
    var lng: Double = 0.0
    var geoFenceRadius: Int = 0
    var address: String? = null
}
