// Stand-in for Play services' camera position: where the map looks and how close.
package com.google.android.gms.maps.model

/**
 * Holds no tilt or bearing, which Play services' CameraPosition also carries.
 */
data class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float)
