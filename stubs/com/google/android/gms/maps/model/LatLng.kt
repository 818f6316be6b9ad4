// Stand-in for Play services' map coordinate: a value of latitude and longitude.
package com.google.android.gms.maps.model

/**
 * Keeps both values as given, unlike Play services, which clamps latitude to [-90, 90] and wraps
 * longitude into [-180, 180).
 */
data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)
