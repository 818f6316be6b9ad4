/*
 * Exercises the geofence screens against the Cloud fake: the fence detail screen, the map screen,
 * the phone list behind the geofence service, and the member list. Each test builds its activity
 * with extras, acts as a user would, then reads the stored fence, the screen's result or its rows.
 * zoomOut moves the embedded map's camera to zoom level 1, and the tests expect the shown radius
 * to follow the camera. The home getter looks up the current home's state on every read, so it
 * sees whatever a save just wrote.
 */
package com.tuya.smart.geofence

import com.tuya.idle
import com.tuya.rows
import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import cloud.Cloud
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.tuya.smart.geofence.ui.FencingMembersActivity
import com.tuya.smart.geofence.ui.GeoDeviceActivity
import com.tuya.smart.geofence.ui.GeofenceDetailActivity
import com.tuya.smart.map.ui.TYGeoFenceActivity
import com.tuya.smart.protectionbiz.microservice.AbsGeofenceService
import com.tuya.smart.protectionbiz.microservice.GeofenceListener
import com.tuya.smart.protectionbiz.microservice.impl.GeofenceServiceImpl
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.BaseActivity
import unnamed.GeofenceBean
import unnamed.MicroContextHolder

@RunWith(RobolectricTestRunner::class)
class GeofenceTest {
    /**
     * A getter rather than a stored value, so each read fetches the current home's state after
     * screens have written to it.
     */
    private val home get() = Cloud.homeState(Cloud.state.currentHomeId)

    /**
     * Extras shared by the fence screens: home 1001, a 500 m radius, a point and an address.
     * Single tests drop or reuse them per screen.
     */
    private fun fenceExtras(activity: Class<out Activity>) = Intent(RuntimeEnvironment.getApplication(), activity)
        .putExtra("homeId", 1001L).putExtra("radius", 500).putExtra("lat", 37.77).putExtra("lng", -122.42).putExtra("address", "Maple Street")

    /** Moves the screen's map as a user's pinch would: to the place, zoomed fully out. */
    private fun zoomOut(activity: FragmentActivity, mapId: Int, place: LatLng) {
        (activity.supportFragmentManager.findFragmentById(mapId) as SupportMapFragment).getMapAsync(object : OnMapReadyCallback {
            // After this camera move both screens show a radius of 2000 m instead of the 500 m
            // they were given.
            override fun onMapReady(map: GoogleMap?) = map!!.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 1f))
        })
        // Idles so that the map-ready callback, and the camera-change handling it sets off, have
        // run before the radius is read.
        idle()
    }

    @Test
    fun theFenceDetailScreenSavesTheZoomedRadiusAndHandsTheFenceOn() {
        val dispatched = ArrayList<GeofenceBean>()
        // Hooks the geofence service's listener so the test can see which fences the detail screen
        // passes on after saving.
        MicroContextHolder.findService<GeofenceServiceImpl>(AbsGeofenceService::class.java.name).setListener(object : GeofenceListener {
            override fun onGeofenceChanged(geofenceBean: GeofenceBean) {
                dispatched.add(geofenceBean)
            }
        })
        val screen = Robolectric.buildActivity(GeofenceDetailActivity::class.java, fenceExtras(GeofenceDetailActivity::class.java)).setup().also { idle() }.get()
        assertEquals("Radius:500m", screen.findViewById<TextView>(R.id.tv_geofence_radius).text.toString())

        zoomOut(screen, R.id.protection_map_container, LatLng(37.77, -122.42))
        assertEquals("Radius:2000m", screen.findViewById<TextView>(R.id.tv_geofence_radius).text.toString())
        screen.findViewById<View>(R.id.toolbar_right_tv).performClick()
        idle()

        val fence = home.fence.data!!
        // The stored fence keeps latitude and longitude as the strings it was given, and the
        // radius as a string with ten decimals: 2000 becomes "2000.0000000000".
        assertEquals(listOf("37.77", "-122.42", "2000.0000000000", "Maple Street"), listOf(fence.lat, fence.lon, fence.radius, fence.title))
        assertEquals(1001L, home.fence.homeId)
        // Exactly one fence reached the listener, and it carries the home id as a string.
        assertEquals(listOf("1001"), dispatched.map { it.homeId })
        assertTrue(screen.isFinishing)
        // The detail screen also returns the new radius to its caller as an int extra.
        assertEquals(2000, shadowOf(screen).resultIntent.getIntExtra("radius", 0))
    }

    @Test
    fun aNewFenceOpensAtTheRadiusItShows() {
        // Without a radius extra the detail screen opens at 200 m.
        val intent = fenceExtras(GeofenceDetailActivity::class.java).apply { removeExtra("radius") }
        val screen = Robolectric.buildActivity(GeofenceDetailActivity::class.java, intent).setup().also { idle() }.get()
        assertEquals("Radius:200m", screen.findViewById<TextView>(R.id.tv_geofence_radius).text.toString())
    }

    @Test
    fun theMapScreenSavesTheMovedFenceAndReturnsIt() {
        val screen = Robolectric.buildActivity(TYGeoFenceActivity::class.java, fenceExtras(TYGeoFenceActivity::class.java)).setup().also { idle() }.get()
        assertEquals("500m", screen.findViewById<TextView>(R.id.tv_geofence_radius).text.toString())

        // The map screen moves the fence to the camera's new centre, so the saved point differs
        // from the one in the extras.
        zoomOut(screen, R.id.main_content, LatLng(37.8, -122.4))
        assertEquals("2000m", screen.findViewById<TextView>(R.id.tv_geofence_radius).text.toString())
        screen.findViewById<View>(R.id.toolbar_save_tv).performClick()
        idle()

        val fence = home.fence.data!!
        assertEquals(listOf("37.8", "-122.4", "2000.0000000000"), listOf(fence.lat, fence.lon, fence.radius))
        // On save the test expects result code 55000, with the new centre and radius returned as
        // extras.
        assertEquals(55000, shadowOf(screen).resultCode)
        val result = shadowOf(screen).resultIntent
        assertEquals(listOf(37.8, -122.4), listOf(result.getDoubleExtra("lat", 0.0), result.getDoubleExtra("lng", 0.0)))
        assertEquals(2000, result.getIntExtra("radius", 0))
    }

    @Test
    fun theGeoServiceSwitchThePhoneChoiceAndADeletedPhoneReadBack() {
        val controller = Robolectric.buildActivity(GeoDeviceActivity::class.java).setup().also { idle() }
        val screen = controller.get()
        val list = screen.findViewById<SwipeMenuRecyclerView>(R.id.rv_geofence_setting)
        val switch = screen.findViewById<CompoundButton>(R.id.geofence_enable_switch)
        // The service switch starts off for this home; one tap stores geoService as 1.
        assertFalse(switch.isChecked)
        switch.performClick()
        idle()
        assertEquals(1, home.geoService)

        // Tapping the active switch in the row at index 2 leaves the second phone as the only
        // active one, so the flags read 0 then 1, and the redrawn row shows its switch checked.
        rows(list)[2].findViewById<View>(R.id.geofence_device_active).performClick()
        idle()
        assertEquals(listOf(0, 1), home.mobiles.map { it.active })
        assertTrue(rows(list)[2].findViewById<CompoundButton>(R.id.geofence_device_active).isChecked)

        // Opens row 1's swipe menu, then clicks the first item of the latest dialog. That removes
        // the first phone, leaving only "phone-2" and one row fewer.
        list.smoothOpenRightMenu(1)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        idle()
        assertEquals(listOf("phone-2"), home.mobiles.map { it.uuid })
        assertEquals(2, rows(list).size)

        // Leaving through the toolbar's back icon sets a result with status true. A rebuilt screen
        // then shows the switch on, so the service state was stored and not only shown.
        screen.findViewById<View>(R.id.toolbar_left_iv).performClick()
        assertTrue(shadowOf(screen).resultIntent.getBooleanExtra("status", false))
        val reopened = Robolectric.buildActivity(GeoDeviceActivity::class.java).setup().also { idle() }.get()
        assertTrue(reopened.findViewById<CompoundButton>(R.id.geofence_enable_switch).isChecked)
    }

    @Test
    fun aTappedMemberHasTheFenceToggled() {
        val intent = Intent(RuntimeEnvironment.getApplication(), FencingMembersActivity::class.java).putExtra("location_id", 1001L)
        val screen = Robolectric.buildActivity(FencingMembersActivity::class.java, intent).setup().also { idle() }.get()
        // The row at index 2 is a member whose fence starts out off.
        val sam = rows(screen.findViewById(R.id.rv_geofence))[2]
        assertEquals("Sam", sam.findViewById<TextView>(R.id.geofence_member_name).text.toString())
        assertFalse(sam.findViewById<CompoundButton>(R.id.geofence_member_effective).isChecked)

        // Tapping anywhere on the row toggles that member, so both members then read isEffective
        // 1, and the freshly read row shows its switch checked.
        sam.performClick()
        idle()
                assertEquals(listOf(1, 1), home.fenceMembers.map { it.isEffective })
        assertTrue(rows(screen.findViewById(R.id.rv_geofence))[2].findViewById<CompoundButton>(R.id.geofence_member_effective).isChecked)
    }
}
