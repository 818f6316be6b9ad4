/*
 * Robolectric tests that drive the device pairing screens from start to end against the in-memory
 * Cloud. Each test checks what its flow leaves behind: the views shown, the activity started next,
 * and the devices, parent ids, tokens and homes recorded in Cloud. The tests build screens by
 * hand, follow the intent the app recorded as next started, and move the main looper on after each
 * step so delayed work runs. The Wi-Fi test uses a pair helper that walks one run from the Wi-Fi
 * screen to the result text.
 */
package com.tuya.smart.deviceconfig

import com.tuya.rows
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.support.v4.view.ViewPager
import android.widget.EditText
import android.widget.ListView
import android.os.Looper
import android.provider.Settings
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cloud.Cloud
import com.tuya.smart.ble.api.BlePopupConfigService
import com.tuya.smart.deviceconfig.base.activity.SecurityConfigAllDMSActivity
import com.tuya.smart.deviceconfig.ez.activity.DeviceEzConfigActivity
import com.tuya.smart.deviceconfig.gprs.activity.DeviceGPRSConfigActivity
import com.tuya.smart.deviceconfig.result.activity.ConfigDeviceWebViewActivity
import com.tuya.smart.deviceconfig.sub.activity.kotlin.help.SubDeviceConfigHelpListActivity
import com.tuya.smart.deviceconfig.sub.activity.kotlin.search.SubDeviceConfigSearchActivity
import com.tuya.smart.deviceconfig.wifi.view.StepGroup
import com.tuya.smart.popup.ui.ConfigPopupWindowsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowWifiInfo
import unnamed.MicroContextHolder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DeviceConfigTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Moves the main looper clock on by 2.5 s and runs everything due by then. This local version
     * hides the shared idle(), which runs only work due now, so screens that post delayed work get
     * to finish it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))

    @Test
    fun aGatewaySearchAddsTheSubDeviceInPairingModeAndTheHelpListShowsTheKindsItCanAdd() {
        // The gateway id goes in the "gw-1" extra, and the checks below expect it to become the
        // parent of the device that is found.
        val search = Robolectric.buildActivity(SubDeviceConfigSearchActivity::class.java, Intent().putExtra("gateway_id", "gw-1"))
            .setup().also { idle() }.get()
        val found = search.findViewById<ViewGroup>(R.id.rlRectContainer).getChildAt(0)
        assertEquals("Window sensor", found.findViewById<TextView>(R.id.tv_config_scan_name).text.toString())
        assertEquals("1 devices found", search.findViewById<TextView>(R.id.tvConfigFreeTip).text.toString())
        // The device is checked in Cloud as joined under the gateway, not only shown on the
        // screen.
        assertEquals("gw-1", Cloud.device("zb-door-2")!!.parentId)

        SubDeviceConfigHelpListActivity.start(search, "gw-1")
        // start only records an intent, so building the activity from nextStartedActivity is what
        // opens the help list.
        val help = Robolectric.buildActivity(SubDeviceConfigHelpListActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { idle() }.get()
        val kinds = rows(help.findViewById(R.id.rv))
        assertEquals(listOf("Door sensor"), kinds.map { it.findViewById<TextView>(R.id.tv_config_scan_name).text.toString() })
        // Tapping a kind opens the web page activity, and the test checks only its class and its
        // Uri extra.
        kinds[0].performClick()
        val page = shadowOf(app).nextStartedActivity
        assertEquals(ConfigDeviceWebViewActivity::class.java.name, page.component!!.className)
        assertEquals("about:blank", page.getStringExtra("Uri"))
    }

    @Test
    fun aBleDeviceFoundByThePopupScanIsOfferedInThePopupAndAdded() {
        // The popup scan service is found by class name through the registry. Starting the scan
        // should send the app to the popup with the found device ids in "key_device_json".
        MicroContextHolder.findService<BlePopupConfigService>(BlePopupConfigService::class.java.name).startPopupConfigScan(true)
        val route = shadowOf(app).nextStartedActivity
        assertEquals(arrayListOf("ble-lock-2"), route.getStringArrayListExtra("key_device_json"))
        val popup = Robolectric.buildActivity(ConfigPopupWindowsActivity::class.java, route).setup().also { idle() }.get()
        val row = popup.findViewById<ViewGroup>(R.id.popup_devices).getChildAt(0)
        assertEquals("Back door lock", row.findViewById<TextView>(R.id.popup_device_name).text.toString())
        // Adding from the popup must name the device in Cloud and also take its row out of the
        // popup list.
        row.findViewById<View>(R.id.popup_device_add).performClick()
        assertEquals("Back door lock", Cloud.device("ble-lock-2")!!.name)
        assertEquals(0, popup.findViewById<ViewGroup>(R.id.popup_devices).childCount)
    }

    @Test
    fun gprsPairingActivatesTheWaitingHubWithTheHomesToken() {
        // No intent is given. The GPRS screen runs its pairing on setup, so after idle the result
        // text and step 5 of the indicator are expected.
        val screen = Robolectric.buildActivity(DeviceGPRSConfigActivity::class.java).setup().also { idle() }.get()
        assertEquals("Added: Cellular alarm hub", screen.findViewById<TextView>(R.id.config_result).text.toString())
        assertEquals(5, screen.findViewById<StepGroup>(R.id.config_step).step)
        // Exactly one token is issued, and the hub ends up in the home with id 1001.
        assertEquals(listOf("token-1001-1"), Cloud.state.tokens)
        assertEquals(1001L, Cloud.state.homes.single { it.deviceList.contains(Cloud.device("gprs-hub-1")) }.homeId)
    }

    /**
     * Follows the flow one screen on: it builds whichever activity the app asked for last, with
     * its own intent, and runs its delayed work. It fails with a null pointer if nothing was
     * started.
     */
    private fun next(): Activity {
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().also { idle() }.get()
    }

    /** From the Wi-Fi screen, with the phone on Maple-Home, through the chosen mode to the result. */
    private fun pair(password: String, mode: Int, hotspot: Boolean = false): String {
        // Each run starts a fresh Wi-Fi screen. Its SSID comes from the connection info the test
        // set on the Wi-Fi manager.
        val wifi = Robolectric.buildActivity(DeviceEzConfigActivity::class.java).setup().also { idle() }.get()
        assertEquals("Maple-Home", wifi.findViewById<TextView>(R.id.tvSSID).text.toString())
        wifi.findViewById<EditText>(R.id.etPassword).setText(password)
        wifi.findViewById<View>(R.id.config_wifi_next).performClick()
        // The next screen is the mode picker, and mode is the view id of the mode to tap.
        next().findViewById<View>(mode).performClick()
        idle()
        // Only the AP run passes through the hotspot tip screen before the result.
        if (hotspot) {
            // the heard hotspots, strongest first, then the row that opens the phone's Wi-Fi settings
            val tip = next()
            // Calling idle after finding the list lets it lay out its rows before they are read.
            val hotspots = tip.findViewById<RecyclerView>(R.id.config_hotspots).also { idle() }
            // The rows are in signal order: Camera-AP at -40 dBm comes above Maple-Home at -70
            // dBm, even though the scan results list Maple-Home first.
            assertEquals(listOf("Camera-AP (-40 dBm)", "Maple-Home (-70 dBm)", "Other networks: Wi-Fi settings"), (0 until hotspots.childCount).map { (hotspots.getChildAt(it) as TextView).text.toString() })
            hotspots.getChildAt(2).performClick()
            assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).nextStartedActivity.action)
            // a hotspot picked moves the pager and the step indicator on to the second step
            hotspots.getChildAt(0).performClick()
            idle()
            assertEquals(1, tip.findViewById<ViewPager>(R.id.config_hotspot_pages).currentItem)
            assertEquals(android.graphics.Color.WHITE, (tip.findViewById<ViewGroup>(R.id.config_hotspot_steps).getChildAt(1) as TextView).currentTextColor)
            tip.findViewById<View>(R.id.config_hotspot_next).performClick()
        }
        // The result screen's text is the value the tests compare.
        return next().findViewById<TextView>(R.id.config_result).text.toString()
    }

    @Test
    fun wifiPairingInEzAndApModesAddsTheWaitingDevicesAndAnEmptyPasswordDoesNotJoin() {
        // Sets up the fake Wi-Fi: the phone is connected to Maple-Home, with two networks in the
        // scan results.
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("Maple-Home")
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(info)
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setScanResults(listOf(
            ShadowScanResult.newInstance("Maple-Home", "b1", "", -70, 2412), ShadowScanResult.newInstance("Camera-AP", "b2", "", -40, 2437)))

        // The runs share Cloud state and go in order. The empty password fails first, then EZ adds
        // the plug and AP adds the camera. Cloud is then checked for cam-2 by name.
        assertEquals("Not added: The device could not join Maple-Home", pair("", R.id.config_mode_ez))
        assertEquals("Added: Smart plug", pair("secret123", R.id.config_mode_ez))
        assertEquals("Added: Garden camera", pair("secret123", R.id.config_mode_ap, hotspot = true))
        assertEquals("Garden camera", Cloud.device("cam-2")!!.name)

        // The reset option should open a screen whose media holder has one child.
        val modes = Robolectric.buildActivity(com.tuya.smart.deviceconfig.wifi.activity.DeviceWifiConfigActivity::class.java).setup().get()
        modes.findViewById<View>(R.id.config_mode_reset).performClick()
        assertEquals(1, next().findViewById<ViewGroup>(R.id.config_reset_media).childCount)
    }

    @Test
    fun theAddDeviceScreenOffersANearbyBleDeviceToAddAndTheManualWays() {
        val screen = Robolectric.buildActivity(SecurityConfigAllDMSActivity::class.java).setup().also { idle() }.get()
        // Setup alone already asks for the popup screen.
        assertEquals(ConfigPopupWindowsActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        val pager = screen.findViewById<ViewPager>(R.id.viewpager_scroll)
        // Page 1 is the tab of devices found. Adding there joins ble-lock-2 to home 1001 and
        // empties the list.
        pager.currentItem = 1
        idle()
        val found = screen.findViewById<ViewGroup>(R.id.config_discovered_list)
        assertEquals("Back door lock", found.getChildAt(0).findViewById<TextView>(R.id.popup_device_name).text.toString())
        found.getChildAt(0).findViewById<View>(R.id.popup_device_add).performClick()
        assertEquals(1001L, Cloud.state.homes.single { it.deviceList.contains(Cloud.device("ble-lock-2")) }.homeId)
        assertEquals(0, found.childCount)

        pager.currentItem = 0
        idle()
        // Item 2 of the manual list is expected to open the GPRS screen.
        screen.findViewById<ListView>(R.id.config_manual_list).performItemClick(null, 2, 2)
        assertEquals(DeviceGPRSConfigActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aDeviceAddedInThePopupIsGoneFromTheFoundNearbyTabAndJoinsTheHomeOnce() {
        val controller = Robolectric.buildActivity(SecurityConfigAllDMSActivity::class.java).setup().also { idle() }
        val route = shadowOf(app).nextStartedActivity
        // The add screen is stopped while the popup adds the device and then restarted. The found
        // tab must therefore refresh on return instead of keeping its earlier list.
        controller.pause().stop()
        val popup = Robolectric.buildActivity(ConfigPopupWindowsActivity::class.java, route).setup().also { idle() }.get()
        popup.findViewById<ViewGroup>(R.id.popup_devices).getChildAt(0).findViewById<View>(R.id.popup_device_add).performClick()
        controller.restart().resume()
        val screen = controller.get()
        screen.findViewById<ViewPager>(R.id.viewpager_scroll).currentItem = 1
        idle()
        assertEquals(0, screen.findViewById<ViewGroup>(R.id.config_discovered_list).childCount)
        // The device appears only once in Cloud, so the add was not repeated.
        assertEquals(1, Cloud.devices().count { it.devId == "ble-lock-2" })
    }
}
