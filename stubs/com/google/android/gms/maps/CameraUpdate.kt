// Stand-in for Play services' camera move: a new target, and a new zoom when one is given.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng

class CameraUpdate(val target: LatLng, val zoom: Float?)
