/*
 * Lets the user size a geofence on a map centred on a fixed point, then saves it through
 * GeofenceDetailViewModel. onCreate reads the centre, radius, address and home id from the intent,
 * wires the toolbar and map fragment, starts the asynchronous map load and asks for location
 * permission. When the map is ready, the camera opens at a zoom derived from the incoming radius.
 * Each later camera change turns the zoom back into a radius and re-centres on the fence. The Done
 * button sends the current radius to the view model, whose armed event returns the radius to the
 * caller, while errorMessage clears the loading indicator and shows a toast.
 */
package com.tuya.smart.geofence.ui

import android.Manifest
import android.animation.FloatEvaluator
import android.animation.IntEvaluator
import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.geofence.R
import com.tuya.smart.geofence.bean.LocationInfo
import com.tuya.smart.geofence.viewmodel.GeofenceDetailViewModel
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.tysecurity.bean.FenceMessageBean
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

import java.text.DecimalFormat

import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.geofence_activity_geofence_detail.*

import unnamed.BaseActivity
import unnamed.ActivityNavigator
import unnamed.LoadingHelper
import unnamed.LocationClient
import unnamed.LocationClients
import unnamed.MicroContextHolder
import unnamed.ViewModelFactoryProvider

/**
 * Besides its own lifecycle, the activity forwards save-state, pause, stop, low-memory and,
 * conditionally, resume calls to mapFragment.
 */
class GeofenceDetailActivity : BaseActivity(), OnMapReadyCallback {

    private lateinit var absFamilyService: AbsFamilyService
    private var mapFragment: SupportMapFragment? = null
    private lateinit var locationClient: LocationClient
    private lateinit var locationRequest: LocationRequest
    private lateinit var googleMap: GoogleMap
    private var locationInfo: LocationInfo? = null
    private var geocoder: Geocoder? = null
    /**
     * Fence radius in metres. It is 0 until the camera listener first computes one, and both the
     * Done button and the radius label treat 0 as unset.
     */
    private var radius: Int = 0
    private var lat: Double = 0.0
    private var lng: Double = 0.0
    /**
     * Radius bounds in metres. They validate the incoming radius and, together with the zoom
     * bounds, map radius to zoom in computeZoom.
     */
    private val minRadius = 100F
    private val maxRadius = 2000F
    /**
     * Zoom limits applied to the map. The camera listener maps minZoom to 2000 m and maxZoom to
     * 100 m.
     */
    val maxZoom = 18.527414f
    val minZoom = 14.318157f
    private val intEvaluator = IntEvaluator()
    /**
     * Reading homeId before readIntentExtras assigns it throws, since Delegates.notNull holds no
     * initial value.
     */
    private var homeId by Delegates.notNull<Long>()

    /**
     * Created on first access, which is observeViewModel during onCreate, and scoped to this
     * activity by ViewModelProviders.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, ViewModelFactoryProvider.provide())
            .get(GeofenceDetailViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.geofence_activity_geofence_detail)
        absFamilyService =
            MicroContextHolder.getServiceManager().findServiceByInterface(AbsFamilyService::class.java.name) as AbsFamilyService
        readIntentExtras()
        // initToolbar assigns mapFragment, so it has to run before setupLocation, whose
        // getMapAsync call would otherwise see null and never trigger onMapReady.
        initToolbar()
        setupLocation()
        observeViewModel()
        requestLocationPermission()
    }

    private fun readIntentExtras() {
        val locationInfo = LocationInfo()
        // Without a homeId extra, the current home id from AbsFamilyService is used.
        homeId = intent.getLongExtra("homeId", absFamilyService.getCurrentHomeId())
        radius = intent.getIntExtra("radius", 0)
        lat = intent.getDoubleExtra("lat", 0.0)
        lng = intent.getDoubleExtra("lng", 0.0)
        locationInfo.geoFenceRadius = radius
        // getStringExtra gives null when the extra is absent, and that null later becomes the
        // title of the saved fence.
        locationInfo.address = intent.getStringExtra("address")
        // A missing extra gives radius 0, which lands here. Only locationInfo gets 200, which the
        // map opens at; the radius field keeps the raw extra until the camera listener overwrites
        // it.
        if (radius < minRadius || radius > maxRadius) {
            locationInfo.geoFenceRadius = 200
        }
        this.locationInfo = locationInfo
    }

    private fun observeViewModel() {
        viewModel.apply {
            // The address label stays hidden until the first addressText value arrives.
            addressText.observe(this@GeofenceDetailActivity, Observer {
                tv_show_location.visibility = View.VISIBLE
                tv_show_location.text = it
            })

            // Each armed value ends the screen with RESULT_OK and an intent carrying the radius
            // field, which holds the camera listener's last value rather than locationInfo's.
            armed.observe(this@GeofenceDetailActivity, Observer {
                val intent = Intent().run {
                    putExtra("radius", this@GeofenceDetailActivity.radius)
                    this
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            })

            // The loading indicator shown by the Done button is dismissed only on this path; on
            // armed, the activity finishes instead.
            errorMessage.observe(this@GeofenceDetailActivity, Observer {
                LoadingHelper.dismissLoading()
                showToast(it)
            })
        }
    }

    private fun initToolbar() {
        protection_geofence_toolbar.setLeftImageOnClickListener(View.OnClickListener {
            ViewTrackerAgent.onClick(it)
            finish()
        })
        protection_geofence_toolbar.setRightText(getString(R.string.done))
        protection_geofence_toolbar.setsetRightTextOnClickListener(View.OnClickListener {
            ViewTrackerAgent.onClick(it)
            // Nothing is saved, and no loading shown, while radius is 0. Once the camera listener
            // has run, radius lies between 100 and 2000.
            if (radius != 0) {
                LoadingHelper.showLoading(this)
                val value = FenceMessageBean()
                // Coordinates go out as strings, and the radius string always gets ten trailing
                // zero decimals, so 1050 becomes "1050.0000000000".
                value.lon = "$lng"
                value.lat = "$lat"
                value.title = locationInfo?.address
                value.radius = "$radius.0000000000"
                viewModel.saveFence(homeId, value)
            }
        })
        protection_geofence_toolbar.setCenterTitle(resources.getString(R.string.hs_geo_service))
        // If the container holds no SupportMapFragment, this stays null and every null-safe call
        // on it here and in the lifecycle methods does nothing. The label set next shows 200 m
        // while radius is 0, the same radius computeZoom opens at.
        mapFragment =
            supportFragmentManager.findFragmentById(R.id.protection_map_container) as SupportMapFragment?
        tv_geofence_radius.text = "${resources.getString(R.string.hs_geo_radius)}:${DecimalFormat("#").format(if (radius == 0) 200 else radius)}m"
    }

    private fun setupLocation() {
        // Without Play services no map callback is requested, so onMapReady and its camera
        // listener never run and radius stays 0.
        if (!checkPlayServices(this)) {
            return
        }
        locationClient = LocationClients.getLocationClient(TuyaSdk.getApplication())
        locationRequest = LocationRequest()
        locationRequest.apply {
            // Updates every 10 s, and no faster than every 5 s.
            setInterval(1000 * 10L)
            setFastestInterval(5000L)
            setPriority(100)
        }
        mapFragment?.getMapAsync(this)
    }

    private fun checkPlayServices(context: Context): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context)
        if (resultCode != ConnectionResult.SUCCESS) {
            // Only resolvable errors show a dialog, and dismissing it passes this activity to
            // ActivityNavigator.back. Any failure returns false.
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                val dialog =
                    googleApiAvailability.getErrorDialog(context as Activity, resultCode, 2404)
                dialog.show()
                dialog.setOnDismissListener(DismissListener(context))
            }
            return false
        }
        return true
    }

    private class DismissListener(private val context: Context) : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
            ActivityNavigator.back(context as Activity, 1)
        }
    }

    /**
     * This and the next three callbacks forward the event to the map fragment when it exists.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapFragment?.onSaveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause()
        mapFragment?.onPause()
    }

    override fun onStop() {
        super.onStop()
        mapFragment?.onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapFragment?.onLowMemory()
    }

    override fun onResume() {
        super.onResume()
        // Without both location permissions, the map fragment's onResume is skipped entirely.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) return
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // With the GPS provider off, the user is asked to open location settings instead of the
        // map being resumed.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            mapFragment?.onResume()
        } else {
            showLocationSettingsDialog()
        }
    }

    override fun onMapReady(map: GoogleMap?) {
        // A null map throws here. googleMap is lateinit, so moveCameraToFence and the camera
        // listener both depend on this assignment.
        googleMap = map!!
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // UI settings change only when both permissions are granted. Scrolling is then
            // disabled, so only zoom controls and pinch move the camera.
            googleMap.isMyLocationEnabled = false
            googleMap.uiSettings.isZoomControlsEnabled = true
            googleMap.uiSettings.isScrollGesturesEnabled = false
            googleMap.uiSettings.isCompassEnabled = false
            googleMap.uiSettings.isTiltGesturesEnabled = false
            googleMap.uiSettings.isZoomGesturesEnabled = true
            googleMap.uiSettings.isRotateGesturesEnabled = false
        }
        // The zoom limits apply whether or not permission was granted, which keeps the listener's
        // fraction between 0 and 1.
        googleMap.setMinZoomPreference(minZoom)
        googleMap.setMaxZoomPreference(maxZoom)
        // Zooming the map rescales the fence radius between 2000 m (min zoom) and 100 m (max zoom)
        googleMap.setOnCameraChangeListener(GoogleMap.OnCameraChangeListener { cameraPosition ->
            radius = intEvaluator.evaluate(
                (cameraPosition.zoom - minZoom) /
                        (maxZoom - minZoom),
                2000,
                100
            )
            // Re-centres on the fence after every change, so zooming never shifts the centre away
            // from lat and lng. For example, a zoom midway between the limits gives a fraction of
            // 0.5, and IntEvaluator returns about 2000 + 0.5 × (100 − 2000) = 1050.
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng(lat, lng)))
            tv_geofence_radius.text =
                "${getString(R.string.hs_geo_radius)}:${radius}m"
        })
        // Opens the camera at the zoom derived from the incoming radius and starts the address
        // lookup.
        moveCameraToFence()
    }

    private fun requestLocationPermission() {
        // Only on API 23 and above, and only when either location permission is missing, are both
        // requested together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this, arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ), 10
                )
            }

        }
    }

    /**
     * Reads the app label through the package's label resource and returns an empty string if any
     * step throws.
     */
    @Synchronized
    private fun getAppName(context: Context): String {
        try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(
                context.packageName, 0
            )
            val labelRes = packageInfo.applicationInfo.labelRes
            return context.resources.getString(labelRes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }


    @SuppressLint("StringFormatInvalid")
    private fun showLocationSettingsDialog() {
        // Used as the format argument of the permission detail text.
        val AppName = getAppName(this)
        FamilyDialogUtils.showConfirmAndCancelDialog(
            this, getString(R.string.location_permission_title),
            getString(R.string.location_permission_detail_android, AppName),
            getString(R.string.ty_confirm),
            getString(R.string.ty_cancel),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    val intent = Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    // Opening settings leaves this activity, so onResume checks the GPS provider
                    // again on return.
                    startActivityForResult(intent, 223)
                }

                override fun onCancelClick() {
                    // Declining closes the screen without a result.
                    finish()
                }
            })
    }

    private fun moveCameraToFence() {
        // The geocoder is created once and reused on later calls.
        if (geocoder == null) {
            geocoder = Geocoder(this)
        }
        val location = LatLng(lat, lng)
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, computeZoom()))
        // The lookup uses the fence centre, not the device's current location.
        viewModel.reverseGeocode(geocoder!!, location)
    }

    // Maps the fence radius onto the zoom range; a larger radius zooms further out
    private fun computeZoom(): Float {
        // This is the inverse of the camera listener's mapping, so a saved radius reopens at the
        // zoom that reproduces it, and a new or out-of-range one at the 200 m shown. For example,
        // radius 1050 gives a fraction of (1050 - 100) / 1900 = 0.5, which is midway between
        // maxZoom and minZoom, about 16.42.
        if (locationInfo != null) {
            return FloatEvaluator().evaluate(
                1f * (locationInfo!!.geoFenceRadius - minRadius) / (maxRadius - minRadius),
                maxZoom,
                minZoom
            )
        }
        // Reached only when locationInfo is null, but readIntentExtras sets it in onCreate before
        // the map can be ready.
        return 16f
    }

    override fun getPageName(): String = "GeofenceDetailActivity"
}
