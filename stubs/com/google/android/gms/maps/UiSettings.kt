// Stand-in for Play services' map controls: which ones the map offers; no map is drawn, so they are only kept.
package com.google.android.gms.maps

class UiSettings {
    var isZoomControlsEnabled = true
    var isCompassEnabled = true
    var isScrollGesturesEnabled = true
    var isZoomGesturesEnabled = true
    var isTiltGesturesEnabled = true
    var isRotateGesturesEnabled = true
}
