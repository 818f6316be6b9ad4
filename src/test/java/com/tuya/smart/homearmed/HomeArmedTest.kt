/*
 * Checks the home screen's arming buttons, banner, SOS icon, device list and the path into mode
 * settings. The Cloud fake holds the security state, and the ZigBeeService found through
 * MicroContextHolder plays the gateway. Each test starts with launch(), which builds the home
 * activity and idles the main looper; click() idles after each tap so posted work has run before
 * any assertion. Timed steps such as the arming countdown only move on when idleFor advances the
 * looper's clock.
 */
package com.tuya.smart.homearmed

import android.animation.ValueAnimator
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.arch.lifecycle.ViewModelProviders
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cloud.Cloud
import cloud.Radio
import com.tuya.rows
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.homearmed.ui.fragment.HomeArmedFragment
import com.tuya.smart.homearmed.ui.viewmodel.ControlArmedViewModel
import com.tuya.smart.homearmed.ui.widget.HomeArmedModeFrame
import com.tuya.smart.hometab.activity.FamilyHomeActivity
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.tysecurity.business.ui.R
import com.tuya.smart.zigbee.ZigBeeService
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ArmMode
import unnamed.MicroContextHolder

@RunWith(RobolectricTestRunner::class)
class HomeArmedTest {
    /**
     * The paused main looper's shadow, used both to run posted work and to move the clock.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * Both are getters, so every read reflects the current home and the gateway at that moment.
     */
    private val security get() = Cloud.homeState(Cloud.state.currentHomeId)
    private val gateway get() = MicroContextHolder.findService(ZigBeeService::class.java)

    @Before
    fun animationsTakeNoTime() {
        // Runs before each test; scale 0 makes animators finish at once, so icon and visibility
        // changes are in place as soon as the looper idles.
        ValueAnimator.setDurationScale(0f)
    }

    private fun launch(): Activity = Robolectric.buildActivity(FamilyHomeActivity::class.java).setup().get().also { looper.idle() }

    private fun click(home: Activity, id: Int) {
        home.findViewById<View>(id).performClick()
        looper.idle()
    }

    /**
     * Gives the resource id the image's drawable was created from, so icons can be compared with
     * R.mipmap ids.
     */
    private fun icon(home: Activity, id: Int) = shadowOf(home.findViewById<ImageView>(id).drawable).createdFromResId

    private fun banner(home: Activity) = home.findViewById<TextView>(R.id.home_banner).text.toString()

    /**
     * The latest dialog, cast so that its buttons and item list can be reached.
     */
    private fun abnormalDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun armingAwayCountsDownItsDelayThenArms() {
        val home = launch()
        click(home, R.id.homeArmedAwayIv)
        // Confirming sets the mode to "2" at once, while the banner shows a 30 s countdown and the
        // away icon turns selected.
        abnormalDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        looper.idle()
        assertEquals("2", security.mode)
        assertTrue(banner(home), banner(home).startsWith("Arming away in 30s"))
        assertEquals(R.mipmap.protection_ic_leave_selected, icon(home, R.id.homeArmedAwayIv))

        // Only after the clock passes the 30 s delay does the banner drop its countdown and the
        // gateway report AWAY.
        looper.idleFor(Duration.ofSeconds(30))
        assertFalse(banner(home).contains("Arming"))
        assertEquals(ArmMode.AWAY, gateway.getArmMode())
    }

    @Test
    fun aResetClearsTheStayRingAndAGatewayRefreshKeepsTheArmMode() {
        val home = launch()
        click(home, R.id.homeArmedStayIv)
        abnormalDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        looper.idle()
        // The stay ring shows after confirming stay; showGatewayTips sets it back to INVISIBLE.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.homeArmedStayCp).visibility)
        home.findViewById<HomeArmedModeFrame>(R.id.home_armed_frame).showGatewayTips()
        assertEquals(View.INVISIBLE, home.findViewById<View>(R.id.homeArmedStayCp).visibility)

        // Finds the armed fragment among the activity's fragments and asks its view model for a
        // gateway refresh. The arm mode read beforehand must come back unchanged.
        val fragment = (home as FragmentActivity).supportFragmentManager.fragments.first { it is HomeArmedFragment }
        val mode = gateway.getArmMode()
        ViewModelProviders.of(fragment).get(ControlArmedViewModel::class.java).requestGatewayDevicesRefresh()
        assertEquals(mode, gateway.getArmMode())
    }

    @Test
    fun disarmingTurnsTheArmedHomeOff() {
        // Setting the mode before launch makes the screen open with away selected.
        security.mode = "2"
        val home = launch()
        assertEquals(R.mipmap.protection_ic_leave_selected, icon(home, R.id.homeArmedAwayIv))
        // Disarming shows no dialog: a single tap stores "0", selects the disarmed icon and
        // disarms the gateway.
        click(home, R.id.homeArmedDisarmedIv)
        assertEquals("0", security.mode)
        assertEquals(R.mipmap.protection_ic_disarmed_selected, icon(home, R.id.homeArmedDisarmedIv))
        assertEquals(ArmMode.DISARMED, gateway.getArmMode())
    }

    @Test
    fun anOfflineDeviceShowsAsAbnormalAndCancellingKeepsTheHomeDisarmed() {
        val home = launch()
        // The fixture has an offline smoke sensor, which the banner names at launch and the arming
        // dialog lists as its first item.
        assertTrue(banner(home).contains("Kitchen smoke sensor offline"))
        click(home, R.id.homeArmedAwayIv)
        val dialog = abnormalDialog()
        assertEquals("Kitchen smoke sensor: offline", dialog.listView.adapter.getItem(0))
        // The negative button cancels arming, so the mode stays "0" and the disarmed icon stays
        // selected.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        looper.idle()
        assertEquals("0", security.mode)
        assertEquals(R.mipmap.protection_ic_disarmed_selected, icon(home, R.id.homeArmedDisarmedIv))
    }

    @Test
    fun aSensorTrippedWhileArmedShowsTheSosIconThatOpensTheSosDialog() {
        security.mode = "2"
        val home = launch()
        val sos = home.findViewById<ImageView>(R.id.toolbar_right_second)
        assertFalse(sos.isShown)
        // Publishes dp 1 as true on the door sensor while away is set, which makes the hidden SOS
        // icon appear; the publish callbacks are ignored.
        TuyaHomeSdk.newDeviceInstance("door-1").publishDps("{\"1\":true}", object : IResultCallback {
            override fun onSuccess() {}
            override fun onError(code: String?, error: String?) {}
        })
        looper.idle()
        assertTrue(sos.isShown)
        click(home, R.id.toolbar_right_second)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("An alarm is going on at home.", dialog.findViewById<TextView>(android.R.id.message).text.toString())
    }

    /**
     * Collects the trimmed text of every TextView under a view, depth first, so a row can be
     * matched by its labels however deeply they are nested. A non-text leaf gives an empty list.
     */
    private fun texts(row: View): List<String> = (row as? android.view.ViewGroup)
        ?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: listOfNotNull((row as? TextView)?.text?.toString()?.trim())

    @Test
    fun aDeviceAddedWithoutARoomShowsUngroupedOnTheLauncher() {
        // Activates the fixture's first BLE device in the current home with null as the last
        // argument; the launcher then lists it after the "Ungrouped devices" header.
        Radio.activate(Cloud.state.bleDevices[0], Cloud.state.currentHomeId, null)
        val shown = rows(launch().findViewById(R.id.home_device_list)).flatMap { texts(it) }
        // dropWhile skips everything before the header, so the check does not depend on the rows
        // above it.
        assertEquals(listOf("Ungrouped devices", "Back door lock"), shown.dropWhile { it != "Ungrouped devices" }.take(2))
    }

    /** Follows the screen [from] asked for, as the system starts it. */
    private fun follow(from: Activity, row: Int): Activity {
        // Taps, then builds the activity named by the next intent the application recorded, since
        // Robolectric records started activities without creating them.
        click(from, row)
        val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get().also { looper.idle() }
    }

    @Test
    fun theSettingsIconLetsADisarmedHomeSaveAModesDevicesAndRefusesAnArmedOne() {
        // Runs the same path twice. With "1" the save must neither add the lock to the "2" mode's
        // devices nor finish the screen; with "0" it must do both.
        for (mode in listOf("1", "0")) {
            security.mode = mode
            val hub = follow(launch(), R.id.toolbar_right)
            // Goes from the settings hub to mode management to the away mode's device list, each
            // time by following the recorded intent.
            val devices = follow(follow(hub, R.id.security_manage_mode_rl), R.id.mode_setting_away_rl)
            rows(devices.findViewById(R.id.protection_rv)).first { "Front door lock" in texts(it) }.performClick()
            click(devices, R.id.toolbar_right_tv)
            assertEquals(mode == "0", security.modeDevices["2"]!!.contains("lock-1"))
            assertEquals(mode == "0", devices.isFinishing)
        }
    }
}
