/*
 * Robolectric tests of the security management screen. They check the two names in its list and
 * that tapping its rows starts the expected activities. They check that the mode row's intent
 * carries "state" "error" until a DisarmedEventBean is posted on the SDK event bus, and "ok" after
 * it. They also check that the monitoring label changes once MonitoringSelfActivity is submitted.
 * Started intents are read back from the application shadow in the order they were started.
 */
package com.tuya.smrat.protection

import com.tuya.idle
import android.support.v7.widget.RecyclerView
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.tuya.security.base.bean.DisarmedEventBean
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smrat.protection.ui.activity.ModeSettingActivity
import com.tuya.smrat.protection.ui.activity.MonitoringActivity
import com.tuya.smrat.protection.ui.activity.MonitoringSelfActivity
import com.tuya.smrat.protection.ui.activity.RecordingEventActivty
import com.tuya.smrat.protection.ui.activity.SecurityManageActivity
import com.tuya.smrat.protection.ui.activity.VideoCloudExcessActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SecurityManageTest {
    /**
     * Takes the oldest intent Robolectric recorded as started and removes it from the queue, so
     * each call sees the next one; with none left it gives null and the component!! callers throw.
     */
    private fun next() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun theSettingsListContactsAndOpenEachSettingScreen() {
        val screen = Robolectric.buildActivity(SecurityManageActivity::class.java).setup().also { idle() }.get()
        val list = screen.findViewById<RecyclerView>(R.id.security_manage_recycler_view)
        // A layout pass at a fixed 1080 by 10000 size makes the RecyclerView create its rows, so
        // getChildAt below finds them.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 10000)
        // Reads children 1 and 2, so the expected names must sit right after whatever row is at
        // index 0.
        val names = (1..2).map { (list.getChildAt(it).findViewById<TextView>(R.id.protection_emergency_name)).text.toString() }
        assertEquals(listOf("Sam Lee", "Kim Park"), names)

        fun open(row: Int): String {
            screen.findViewById<View>(row).performClick()
            return next().component!!.className
        }
        assertEquals(RecordingEventActivty::class.java.name, open(R.id.security_manage_event_rl))
        assertEquals(VideoCloudExcessActivity::class.java.name, open(R.id.security_manage_cloud_rl))
        assertEquals(MonitoringActivity::class.java.name, open(R.id.security_manage_monitor_rl))

        screen.findViewById<View>(R.id.security_manage_mode_rl).performClick()
        val armed = next()
        assertEquals(ModeSettingActivity::class.java.name, armed.component!!.className)
        // The first tap comes before any disarm event; the second tap, after the posted
        // DisarmedEventBean, must give "ok".
        assertEquals("error", armed.getStringExtra("state"))
        TuyaSdk.getEventBus().post(DisarmedEventBean(3))
        idle()
        screen.findViewById<View>(R.id.security_manage_mode_rl).performClick()
        assertEquals("ok", next().getStringExtra("state"))
    }

    @Test
    fun theHubShowsTheMonitoringStateOnceSelfMonitoringIsActivated() {
        val hub = Robolectric.buildActivity(SecurityManageActivity::class.java).setup().also { idle() }
        val label = hub.get().findViewById<TextView>(R.id.security_manage_monitor_state_tv)
        assertEquals("Not set", label.text.toString())
        // The same controller is paused, stopped, restarted and resumed, so label is still the
        // hub's view and the new text must come through that return path rather than a fresh
        // create.
        hub.pause().stop()
        val self = Robolectric.buildActivity(MonitoringSelfActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MonitoringSelfActivity::class.java).putExtra("MONITOR_SERVICE_TYPE", 0)).setup().get()
        self.findViewById<CheckBox>(R.id.monitor_agreement_cb).isChecked = true
        self.findViewById<View>(R.id.monitor_selfmc_submit_tv).performClick()
        idle()
        hub.restart().resume()
        idle()
        assertEquals("Self monitoring", label.text.toString())
    }
}
