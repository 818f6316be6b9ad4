/*
 * Checks the notification settings screens: channel switches, push-config groups with reset, the
 * sound, vibration and do-not-disturb header, the do-not-disturb time window, and how push links
 * are routed. Each screen is opened with extras and idled. List rows are found after forcing a
 * measure and layout, because a RecyclerView binds no children until it is laid out. Results are
 * read from the home's notifyCategory, notifyConfigs and notifyDisturb, and from the switches of
 * reopened screens.
 */
package com.tuya.smrat.protection

import com.tuya.idle
import com.tuya.rows
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import android.widget.TimePicker
import cloud.Cloud
import com.alibaba.fastjson.JSON
import com.tuya.smart.panelcaller.api.AbsPanelCallerService
import com.tuya.smart.uispecs.component.SwitchButton
import com.tuya.smrat.protection.ui.activity.DonotDisturbActivity
import com.tuya.smrat.protection.ui.activity.IpcPushEmptyActivity
import com.tuya.smrat.protection.ui.activity.NotifySettingActivity
import com.tuya.smrat.protection.ui.activity.PushConfigActivity
import java.util.TimeZone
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
import unnamed.MicroContextHolder
import unnamed.ModuleApp
import unnamed.RouteNavigator

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val home get() = Cloud.homeState(Cloud.state.currentHomeId)

    /**
     * Extras default to an empty Bundle, and the looper is idled once setup has run.
     */
    private fun <T : Activity> open(type: Class<T>, extras: Bundle = Bundle()) =
        Robolectric.buildActivity(type, Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras)).setup().get().also { idle() }

    /** The row of a list whose title reads [title]. */
    private fun row(activity: Activity, list: Int, title: String): View {
        // Laying the list out 1080 by 10000 px binds the rows these tests need; the row must have
        // a notify_item_title equal to the title, otherwise first throws.
        val rows = activity.findViewById<RecyclerView>(list).apply { measure(0, 0); layout(0, 0, 1080, 10000) }
        return (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.findViewById<TextView>(R.id.notify_item_title)?.text == title }
    }

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    @Test
    fun aChannelSwitchedOffReadsBackOffAfterReopening() {
        val first = open(NotifySettingActivity::class.java)
        // Email starts on; after the click its stored value must be 0, and a new instance of the
        // screen must show the switch off.
        assertTrue(row(first, R.id.notify_setting_recycler_view, "Email").findViewById<SwitchButton>(R.id.notify_item_switch).isChecked)
        click(row(first, R.id.notify_setting_recycler_view, "Email").findViewById(R.id.notify_item_switch))
        assertEquals(0, home.notifyCategory.email)
        val again = open(NotifySettingActivity::class.java)
        assertFalse(row(again, R.id.notify_setting_recycler_view, "Email").findViewById<SwitchButton>(R.id.notify_item_switch).isChecked)
    }

    @Test
    fun aChannelOutsideTheServicePlanShowsItsLimit() {
        val screen = open(NotifySettingActivity::class.java)
        // SMS is outside the plan, so the click must only show the limit toast and leave the
        // stored sms value at 0.
        click(row(screen, R.id.notify_setting_recycler_view, "SMS").findViewById(R.id.notify_item_switch))
        assertEquals("Your service plan does not include this channel", ShadowToast.getTextOfLatestToast())
        assertEquals(0, home.notifyCategory.sms)
    }

    @Test
    fun resetToDefaultRestoresTheGroupsSwitches() {
        val screen = open(PushConfigActivity::class.java, Bundle().apply { putInt("config_type", 0); putString("config_title", "Push settings") })
        // Intrusion is checked as the first switch of the first push group: turning it off stores
        // 0, and the header's reset must set it back to 1 and redraw it on.
        click(row(screen, R.id.push_config_recycler_view, "Intrusion").findViewById(R.id.notify_item_switch))
        assertEquals(0, home.notifyConfigs["push"]!!.first().switchList.first().value)
        assertFalse(row(screen, R.id.push_config_recycler_view, "Intrusion").findViewById<SwitchButton>(R.id.notify_item_switch).isChecked)
        val rows = screen.findViewById<RecyclerView>(R.id.push_config_recycler_view)
        // The reset link sits in a header row, found as the first child that contains
        // push_config_header_reset_tv.
        click((0 until rows.childCount).map { rows.getChildAt(it) }.first { it.findViewById<View>(R.id.push_config_header_reset_tv) != null }
            .findViewById(R.id.push_config_header_reset_tv))
        assertEquals(1, home.notifyConfigs["push"]!!.first().switchList.first().value)
        assertTrue(row(screen, R.id.push_config_recycler_view, "Intrusion").findViewById<SwitchButton>(R.id.notify_item_switch).isChecked)
    }

    @Test
    fun theSoundAndVibrationSwitchesShowTheirStoredValuesAndAConfigWithoutSwitchesIgnoresTheDisturbRow() {
        // Each call opens a new screen, so every check reads a freshly bound header.
        fun header(): View {
            val screen = open(PushConfigActivity::class.java, Bundle().apply { putInt("config_type", 0); putString("config_title", "Push settings") })
            return rows(screen.findViewById(R.id.push_config_recycler_view)).first { it.findViewById<View>(R.id.push_config_disturb_tv) != null }
        }
        assertTrue(header().findViewById<SwitchButton>(R.id.push_config_sound_switch_btn).isChecked)
        assertTrue(header().findViewById<SwitchButton>(R.id.push_config_vibrate_switch_btn).isChecked)

        // With the push disturb switch list emptied, clicking the disturb row must start no
        // activity.
        home.notifyDisturb["push"]!!.switchList = arrayListOf()
        click(header().findViewById(R.id.push_config_disturb_tv))
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun aDoNotDisturbWindowIsSavedWithTheTimeZone() {
        // The disturb entry has a null disturbList, so the screen starts with no window.
        val disturb = "{\"name\":\"Do not disturb\",\"type\":102,\"disturbList\":null}"
        val screen = open(DonotDisturbActivity::class.java, Bundle().apply { putString("KEY_DISTURB", disturb); putInt("config_type", 0) })
        click(screen.findViewById(R.id.disturb_tab_start_tv))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val pickers = dialog.findViewById<android.view.ViewGroup>(R.id.disturb_time_picker)!!
        (pickers.getChildAt(0) as TimePicker).hour = 22
        (pickers.getChildAt(1) as TimePicker).hour = 7
        // Positive saves the window; it is read from the last switch entry and must be 22:00 to
        // 07:59 with the default time zone id.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val window = home.notifyDisturb["push"]!!.switchList.last().disturbList.single()
        assertEquals(listOf("22:00", "07:59", TimeZone.getDefault().id), listOf(window.startTime, window.endTime, window.timeZoneId))
    }

    @Test
    fun aPushClickOpensAFreshCameraPanelAndSendsAnythingElseHome() {
        // Each route is recorded as its target and tab extra joined by a colon, in call order.
        val routed = ArrayList<String>()
        RouteNavigator.register(object : ModuleApp() {
            override fun route(context: Context, target: String, bundle: Bundle, requestCode: Int) {
                routed.add(target + ":" + bundle.getString("tab"))
            }
        })
        // A link stamped with the current time must open the cam-1 panel through the panel caller
        // service and finish the screen.
        val fresh = "homesecurity://ipc?dev=cam-1&timestamp=${System.currentTimeMillis()}"
        assertTrue(open(IpcPushEmptyActivity::class.java, Bundle().apply { putString("link", fresh) }).isFinishing)
        assertEquals(listOf("cam-1"), MicroContextHolder.findService(AbsPanelCallerService::class.java).openedPanels)
        // The stale timestamp and the alarm link must each route home, first to the message-center
        // tab and then to the protection tab.
        open(IpcPushEmptyActivity::class.java, Bundle().apply { putString("link", "homesecurity://ipc?dev=cam-1&timestamp=1000") })
        open(IpcPushEmptyActivity::class.java, Bundle().apply { putString("link", "homesecurity://alarm?isAlarm=1") })
        assertEquals(listOf("home:ty_msgcenter", "home:ty_protection"), routed)
    }
}
