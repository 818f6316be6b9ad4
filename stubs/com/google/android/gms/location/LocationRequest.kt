// Stand-in for Play services' location request: how often and how precisely to locate; kept only.
package com.google.android.gms.location

class LocationRequest {
    var interval = 0L
        private set
    var fastestInterval = 0L
        private set
    var priority = 0
        private set

    fun setInterval(millis: Long) = apply { interval = millis }

    fun setFastestInterval(millis: Long) = apply { fastestInterval = millis }

    fun setPriority(priority: Int) = apply { this.priority = priority }
}
