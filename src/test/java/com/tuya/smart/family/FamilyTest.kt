/*
 * Drives two family screens under Robolectric against the in-memory Cloud fake and reads back what
 * each one stored. The passcode test types into the code field, taps save and checks the stored
 * passcode, then builds a fresh screen to see its label change. The ordering test routes from the
 * home screen and builds the order screen from the intent that routing started. It then drags the
 * first row down with raw touch events and saves. Each step that can post work is followed by
 * idle(), so the main looper has run that work before an assertion reads state.
 */
package com.tuya.smart.family

import com.tuya.idle
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cloud.Cloud
import com.tuya.smart.family.activity.ChangePasswordActivity
import com.tuya.smart.familydevices.activity.DevicesSortActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import com.tuya.smart.hometab.activity.FamilyHomeActivity
import unnamed.RouteNavigator
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FamilyTest {
    /**
     * Builds the passcode screen for gateway "gw-1" in home 1001 through create, start and resume,
     * then idles so its start-up loads have landed. The test calls it twice, the second time only
     * to read the label after a save.
     */
    private fun passcodeScreen() = Robolectric.buildActivity(ChangePasswordActivity::class.java,
        Intent().putExtra("gateway_id", "gw-1").putExtra("location_id", 1001L)).setup().also { idle() }.get()

    @Test
    fun theVoicePasscodeTakesFourDigitsOnlyAndReadsBack() {
        val screen = passcodeScreen()
        val save = screen.findViewById<TextView>(R.id.security_save_or_change_tv)
        assertEquals("Save", save.text.toString())
        val code = screen.findViewById<EditText>(R.id.verification_code_input)
        // Three digits keep save disabled, and the click below checks that a disabled button
        // stores nothing, so the passcode stays empty.
        code.setText("123")
        assertFalse(save.isEnabled)
        save.performClick()
        idle()
        assertEquals("", Cloud.homeState(1001).voicePasscode)

        // Appending gives the fourth digit, which enables save, and the stored value then reads
        // "1234".
        code.append("4")
        assertTrue(save.isEnabled)
        save.performClick()
        idle()
        assertEquals("1234", Cloud.homeState(1001).voicePasscode)
        assertEquals("The passcode is set", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
        // A newly built screen shows "Change" once a passcode is stored, where the first one
        // showed "Save".
        assertEquals("Change", passcodeScreen().findViewById<TextView>(R.id.security_save_or_change_tv).text.toString())
    }

    /**
     * Measures and lays out the list at exactly 1080x3000 px so RecyclerView binds its rows as
     * children, then reads each child's device name in order. Rows that fall below 3000 px are not
     * laid out and so are not returned.
     */
    private fun names(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 3000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.family_device_name).text.toString() }
    }

    @Test
    fun theFamilyDevicesRouteOpensTheOrderScreenAndADraggedOrderIsSaved() {
        val home = Robolectric.buildActivity(FamilyHomeActivity::class.java).setup().also { idle() }.get()
        // Routing only records a start request; the next line takes that intent from the shadow
        // application and builds the activity from it, so the homeId extra reaches the screen.
        RouteNavigator.navigate(home, "family_devices", Bundle().apply { putLong("homeId", 1001L) })
        val screen = Robolectric.buildActivity(DevicesSortActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
            .setup().also { idle() }.get()
        val list = screen.findViewById<RecyclerView>(R.id.srv_device_list)
        assertEquals(listOf("Security gateway", "Front door sensor"), names(list).take(2))

        // The drag is measured in rows: a down at the middle of row 0, a 700 ms hold past the
        // platform's default long-press delay, then six moves of a quarter row each and an up at
        // twice the row height. With 100 px rows, the moves go to 75, 100, 125, 150, 175 and 200,
        // and the up lands at 200, on the second row.
        val rowHeight = list.getChildAt(0).height.toFloat()
        val start = SystemClock.uptimeMillis()
        // Every event reuses the down's start time as its downTime, which ties them into one
        // gesture.
        fun touch(action: Int, y: Float) = list.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, 100f, y, 0))
        touch(MotionEvent.ACTION_DOWN, rowHeight / 2)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        for (step in 1..6) {
            touch(MotionEvent.ACTION_MOVE, rowHeight / 2 + step * rowHeight / 4)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        touch(MotionEvent.ACTION_UP, rowHeight * 2)
        idle()
        screen.findViewById<View>(R.id.toolbar_save_tv).performClick()
        idle()
        // After the drag the first two devices swap places, so the saved order puts "door-1"
        // before "gw-1".
        assertEquals(listOf("door-1", "gw-1"), Cloud.home(1001)!!.deviceList.map { it.devId }.take(2))
        assertTrue(screen.isFinishing)
    }
}
