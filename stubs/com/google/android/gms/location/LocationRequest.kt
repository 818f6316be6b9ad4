// Stand-in for Play services' location request: how often and how precisely to locate. Nothing
// here locates, so the values are only accepted.
package com.google.android.gms.location

class LocationRequest {
    fun setInterval(millis: Long) = this

    fun setFastestInterval(millis: Long) = this

    fun setPriority(priority: Int) = this
}
