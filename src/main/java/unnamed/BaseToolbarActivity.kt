package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.LocationManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.tuya.smart.android.common.task.TuyaExecutor
import com.tuya.smart.geofence.bean.LocationInfo
import com.tuya.smrat.protection.R
import java.io.IOException

/**
 * Base of the map screens: the screen's content under the action bar, with the map in its
 * main_content, and the presenter that keeps the place the map shows.
 */
abstract class BaseToolbarActivity : BaseActivity(), OnMapReadyCallback {
    protected lateinit var contentContainer: FrameLayout

    @JvmField
    protected val presenter = MapPresenter(this)

    /** Reads the screen's extras; true when there are none and the screen closes. */
    abstract fun parseIntent(): Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentContainer = FrameLayout(this)
        setContentView(contentContainer)
        // A true result finishes the screen, but onCreate still returns normally.
        if (parseIntent()) finish()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The map goes in only when the screen's layout has main_content. Otherwise the presenter
        // is never attached, and locate does nothing.
        if (findViewById<View>(R.id.main_content) == null) return
        val mapFragment = SupportMapFragment()
        // commitNow attaches the fragment at once, before getMapAsync is called on it.
        supportFragmentManager.beginTransaction().replace(R.id.main_content, mapFragment).commitNow()
        mapFragment.getMapAsync(this)
    }

    /**
     * A null map throws here.
     */
    override fun onMapReady(map: GoogleMap?) = presenter.attach(map!!)

    fun isLocationReady() = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * Both fine and coarse are requested with code 10, but isLocationReady checks fine only.
     */
    fun requestLocation() = ActivityCompat.requestPermissions(
        this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 10
    )

    /** No address was found for the map's centre. */
    open fun clearLocation() {}

    open fun setLocation(address: String) {}

    open fun setRadius(radius: String) {}

    /** Whether the place changed and can be saved. */
    open fun setSaveActive(isActive: Boolean) {}

    override fun getPageName(): String = javaClass.simpleName
}

/**
 * Keeps the place a map screen chooses: moving the map moves the centre, zooming it sets the
 * radius, 2000 m zoomed out to 100 m zoomed in, and the screen is told of both.
 */
class MapPresenter(private val view: BaseToolbarActivity) {
    private var locationInfo = LocationInfo()
    private var map: GoogleMap? = null

    fun getLocationInfo() = locationInfo

    fun updateLocation(locationInfo: LocationInfo) {
        this.locationInfo = locationInfo
    }

    fun attach(map: GoogleMap) {
        this.map = map
        // The limits are set before the first move, so the starting zoom is held inside them.
        map.setMinZoomPreference(MIN_ZOOM)
        map.setMaxZoomPreference(MAX_ZOOM)
        // Radius 100 gives MAX_ZOOM and radius 2000 gives MIN_ZOOM. For example, 1050 gives 18.527
        // - 950 × 4.209 / 1900 ≈ 16.42.
        val zoom = MAX_ZOOM - (locationInfo.geoFenceRadius - 100) * (MAX_ZOOM - MIN_ZOOM) / 1900
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(locationInfo.lat, locationInfo.lng), zoom))
        map.setOnCameraChangeListener(GoogleMap.OnCameraChangeListener { onCameraChange(it) })
        // The stored radius is shown, but save is not made active until the camera moves.
        view.setRadius("${locationInfo.geoFenceRadius}m")
    }

    /** Moves the map to where the phone last was. */
    @SuppressLint("MissingPermission")
    fun locate() {
        // Callers check isLocationReady first. Without the permission, getLastKnownLocation throws
        // SecurityException.
        val manager = view.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // With no GPS fix yet, the map stays where it is.
        val location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) ?: return
        map?.moveCamera(CameraUpdateFactory.newLatLng(LatLng(location.latitude, location.longitude)))
    }

    private fun onCameraChange(position: CameraPosition) {
        locationInfo.lat = position.target.latitude
        locationInfo.lng = position.target.longitude
        // This is the inverse of the zoom in attach. Zoom 16.42 gives about 2000 - 2.104 × 1900 /
        // 4.209 ≈ 1050.
        locationInfo.geoFenceRadius = Math.round(2000 - (position.zoom - MIN_ZOOM) * 1900 / (MAX_ZOOM - MIN_ZOOM))
        view.setRadius("${locationInfo.geoFenceRadius}m")
        // Any camera move, even one with no change of radius, makes the place savable.
        view.setSaveActive(true)
        val info = locationInfo
        // Geocoder blocks, so the lookup runs off the main thread.
        TuyaExecutor.getInstance().executorService.execute {
            val address = try {
                // An IOException, a null list or an empty list all give null, which clears the
                // shown address.
                Geocoder(view).getFromLocation(info.lat, info.lng, 1)?.firstOrNull()?.getAddressLine(0)
            } catch (e: IOException) {
                null
            }
            // The address is stored and shown on the UI thread, where the view may be touched.
            view.runOnUiThread {
                info.address = address
                if (address == null) view.clearLocation() else view.setLocation(address)
            }
        }
    }

    companion object {
        /**
         * This is the zoom range that radii 2000 m down to 100 m are spread across.
         */
        private const val MIN_ZOOM = 14.318157f
        private const val MAX_ZOOM = 18.527414f
    }
}
