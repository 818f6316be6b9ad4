/*
 * Covers mode settings, the device lists and delays of each mode, bypass confirmation, lock
 * control and several information screens, each opened through open() with typed extras and idled.
 * Rows are located by trimmed TextView text among a RecyclerView's direct children after a forced
 * layout. Outcomes are read from Cloud's home state and devices, from intents recorded by
 * Robolectric, from toasts and dialogs, and for the bypass screen from RefreshEventBean events
 * collected on the SDK event bus.
 */
package com.tuya.smrat.protection

import com.tuya.idle
import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import cloud.Cloud
import com.tuya.security.base.bean.RefreshEventBean
import com.tuya.security.base.loopview.LoopView
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smrat.protection.ui.activity.BypassAbnormalActivity
import com.tuya.smrat.protection.ui.activity.CellularBackupActivity
import com.tuya.smrat.protection.ui.activity.DevicesShopActivity
import com.tuya.smrat.protection.ui.activity.GaragesOperateActivity
import com.tuya.smrat.protection.ui.activity.LocksOperateActivity
import com.tuya.smrat.protection.ui.activity.ModeSettingActivity
import com.tuya.smrat.protection.ui.activity.ModeSettingDelayActivity
import com.tuya.smrat.protection.ui.activity.ModeSettingDeviceListActivity
import com.tuya.smrat.protection.ui.activity.ServerPlanActivity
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProtectionSettingsTest {
    private val home get() = Cloud.homeState(Cloud.state.currentHomeId)

    /**
     * The type of each value picks the putExtra overload: String, Int, or an ArrayList sent as a
     * string list of each element's toString(). Any other type falls through the when and is not
     * added.
     */
    private fun <T : Activity> open(type: Class<T>, vararg extras: Pair<String, Any>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), type)
        for ((key, value) in extras) when (value) {
            is String -> intent.putExtra(key, value)
            is Int -> intent.putExtra(key, value)
            is ArrayList<*> -> intent.putStringArrayListExtra(key, value.map { it.toString() } as ArrayList<String>)
        }
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    private fun row(activity: Activity, list: Int, name: String): View {
        val rows = activity.findViewById<RecyclerView>(list)
        // Laying out at 1080 by 10000 px makes the RecyclerView create row views; a row matches
        // when one of its direct TextView children, trimmed, equals the name, so nested text is
        // not searched.
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 10000)
        return (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { row -> (row as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).any { (g.getChildAt(it) as? TextView)?.text?.trim() == name } } == true }
    }

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    @Test
    fun modeSettingOpensEachModesDevicesAndDelays() {
        val screen = open(ModeSettingActivity::class.java, "state" to "")
        // nextStartedActivity returns recorded intents in order: the away row must launch the
        // device list with type "2", and the home delay row must launch the delay screen with type
        // "1".
        click(screen.findViewById(R.id.mode_setting_away_rl))
        val devices = shadowOf(screen).nextStartedActivity
        assertEquals(ModeSettingDeviceListActivity::class.java.name, devices.component!!.className)
        assertEquals("2", devices.getStringExtra("type"))
        click(screen.findViewById(R.id.mode_setting_home_delay_rl))
        val delays = shadowOf(screen).nextStartedActivity
        assertEquals(ModeSettingDelayActivity::class.java.name, delays.component!!.className)
        assertEquals("1", delays.getStringExtra("type"))
    }

    @Test
    fun aModesDeviceListSavedReadsBack() {
        val screen = open(ModeSettingDeviceListActivity::class.java, "type" to "1", "state" to "")
        // Ticking the hall sensor and saving must store door-1 and pir-1; the list is sorted
        // first, so order is not part of the check.
        click(row(screen, R.id.protection_rv, "Hall motion sensor"))
        click(screen.findViewById(R.id.toolbar_right_tv))
        assertEquals(listOf("door-1", "pir-1"), home.modeDevices["1"]!!.sorted())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anEmptySelectionIsNotSaved() {
        val screen = open(ModeSettingDeviceListActivity::class.java, "type" to "1", "state" to "")
        // Clicking these two rows must leave nothing chosen, so saving only shows a toast, keeps
        // door-1 and smoke-1 stored and leaves the screen open.
        click(row(screen, R.id.protection_rv, "Front door sensor"))
        click(row(screen, R.id.protection_rv, "Security gateway"))
        click(screen.findViewById(R.id.toolbar_right_tv))
        assertEquals("Choose at least one device", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("door-1", "smoke-1"), home.modeDevices["1"])
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aDelaySavedReadsBack() {
        val screen = open(ModeSettingDelayActivity::class.java, "type" to "2", "state" to "")
        // Mode 2 starts at 30s; picking the loop item at child index 6 and confirming must store
        // 60 and show 60s.
        assertEquals("30s", screen.findViewById<TextView>(R.id.mode_setting_armed_delay_tv).text.toString())
        click(screen.findViewById(R.id.mode_setting_disarmed_rl))
        val picker = ShadowDialog.getLatestDialog()
        picker.findViewById<LoopView>(R.id.select_loop_view).getChildAt(6).performClick()
        click(picker.findViewById(R.id.select_certain_tv))
        assertEquals(60, home.delays.first { it.mode == "2" }.enableDelayTime)
        assertEquals("60s", screen.findViewById<TextView>(R.id.mode_setting_armed_delay_tv).text.toString())
    }

    @Test
    fun bypassContinueAndCancelEachPostTheirEvent() {
        val events = ArrayList<String>()
        // A plain object with an onEvent method is registered, and each RefreshEventBean it
        // receives adds its event name to the list.
        val subscriber = object {
            fun onEvent(bean: RefreshEventBean) {
                events.add(bean.event)
            }
        }
        TuyaSdk.getEventBus().register(subscriber)
        val extras = arrayOf("CURRENT_MODE" to "2", "IGNORE_TYPE" to 0, "IGNORE_LIST" to arrayListOf("smoke-1"), "GATEWAY_LIST" to arrayListOf("gw-1"))
        val first = open(BypassAbnormalActivity::class.java, *extras)
        // The row lookup throws unless the ignored smoke sensor is listed.
        row(first, R.id.protection_bypass_recycler_view, "Kitchen smoke sensor")
        click(first.findViewById(R.id.protection_bypass_confirm_tv))
        // Cancel is pressed on a second screen opened with the same extras, so the events must
        // arrive as continue then cancel.
        click(open(BypassAbnormalActivity::class.java, *extras).findViewById(R.id.protection_bypass_cancel_tv))
        assertEquals(listOf("BYPASS_CONTINUE", "BYPASS_CANCEL"), events)
    }

    @Test
    fun aLockOpenedThenClosedChangesItsDp() {
        val screen = open(LocksOperateActivity::class.java)
        val lock = row(screen, R.id.protection_locks_recycler_view, "Front door lock")
        // Toggling the lock must write true to dp "1" of lock-1.
        click(lock.findViewById<CompoundButton>(R.id.protection_lock_and_unlock_sb))
        assertEquals(true, Cloud.device("lock-1")!!.dps["1"])
        // the lock reports its new state, as a device report would
        TuyaSdk.getEventBus().post(RefreshEventBean("KEY_LOCKS", "lock-1/true"))
        idle()
        // After that report, the close-or-open layout must write false back to the same dp.
        click(screen.findViewById(R.id.protection_locks_close_or_open_layout))
        assertEquals(false, Cloud.device("lock-1")!!.dps["1"])
    }

    @Test
    fun theInformationScreensShowTheirTitleAndCloseOnBack() {
        // Each information screen must show its toolbar title and finish when the left toolbar
        // icon is clicked.
        for ((type, title) in listOf(GaragesOperateActivity::class.java to "Garages", DevicesShopActivity::class.java to "Device store",
            ServerPlanActivity::class.java to "Service plan")) {
            val screen = open(type)
            assertEquals(title, screen.findViewById<TextView>(R.id.toolbar_title_tv).text.toString())
            click(screen.findViewById(R.id.toolbar_left_iv))
            assertTrue(screen.isFinishing)
        }
        val cellular = open(CellularBackupActivity::class.java)
        // The cellular screen has its own back view; the row lookup only confirms that the contact
        // row is listed.
        row(cellular, R.id.cellular_recycler_view, "张三 5550100101")
        click(cellular.findViewById(R.id.cellular_back_iv))
        assertTrue(cellular.isFinishing)
    }
}
