// Stand-in for Play services' map callback.
package com.google.android.gms.maps

interface OnMapReadyCallback {
    fun onMapReady(map: GoogleMap?)
}
