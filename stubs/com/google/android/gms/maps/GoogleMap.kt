// Stand-in for Play services' map, with nothing drawn: it keeps its camera (target and zoom, within
// the zoom preferences) and tells the camera listener each time the camera changes.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

class GoogleMap {
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f)
        private set
    val uiSettings = UiSettings()
    var isMyLocationEnabled = false
    private var minZoom = 2f
    private var maxZoom = 21f
    private var cameraChangeListener: OnCameraChangeListener? = null

    fun setMinZoomPreference(zoom: Float) {
        minZoom = zoom
    }

    fun setMaxZoomPreference(zoom: Float) {
        maxZoom = zoom
    }

    fun setOnCameraChangeListener(listener: OnCameraChangeListener?) {
        cameraChangeListener = listener
    }

    fun moveCamera(update: CameraUpdate) {
        val position = CameraPosition(update.target, (update.zoom ?: cameraPosition.zoom).coerceIn(minZoom, maxZoom))
        if (position == cameraPosition) return
        cameraPosition = position
        cameraChangeListener?.onCameraChange(position)
    }

    fun interface OnCameraChangeListener {
        fun onCameraChange(position: CameraPosition)
    }
}
