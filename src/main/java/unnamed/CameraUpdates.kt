package unnamed

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.model.LatLng

/** The map camera moves the fence screens make: to a place, and to a place at a zoom. */
object CameraUpdates {
    @JvmStatic
    fun newLatLng(latLng: LatLng) = CameraUpdate(latLng, null)

    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate(latLng, zoom)
}
