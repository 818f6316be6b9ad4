/*
 * Exercises screens of the personal module under Robolectric: notification settings, the account
 * verification notice, assistant linking, and the fingerprint and gesture locks. Tests press
 * views, feed synthetic touches and drain the main looper so posted work runs, then read views,
 * toasts, started intents and result codes. Some state outlives a single activity. The feedback
 * switch set on one NotifySettingActivity is read back by a second one, and the gesture password
 * is written to DelaySettings before the gesture lock is built.
 */
package com.tuya.smart.personal

import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.widget.Switch
import android.view.View
import android.widget.TextView
import com.tuya.smart.google_flip.activity.GoogleAssistantBindActivity
import com.tuya.smart.google_flip.activity.GoogleAssistantDpLinkActivity
import android.app.Activity
import com.tuya.security.base.finger.BiometricManager
import com.tuya.smart.personal.base.activity.NotifySettingActivity
import com.tuya.smart.personal.base.finger.activity.FingerGestureActivity
import com.tuya.smart.personal.base.finger.activity.FingerPrintActivity
import com.tuya.security.base.bean.FingerGestureEvent
import com.tuya.smart.sdk.TuyaSdk
import android.view.MotionEvent
import android.view.ViewGroup
import org.robolectric.shadows.ShadowDialog
import unnamed.DelaySettings
import unnamed.GestureUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.tuya.smart.personal.base.activity.info.AccountVertifyActivity
import org.junit.Assert.assertNull
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PersonalTest {
    /**
     * A RecyclerView creates row views only when laid out, so the list is measured and placed in a
     * 1080×3000 box first. Every child is cast to Switch, so a row of any other view type fails
     * with a ClassCastException.
     */
    private fun switches(screen: NotifySettingActivity): List<Switch> {
        val list = screen.findViewById<RecyclerView>(R.id.recycler_setting_feedback)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 3000)
        return (0 until list.childCount).map { list.getChildAt(it) as Switch }
    }

    /**
     * The looper is drained after setup so anything the screen posted while starting has run
     * before the caller reads views. The default Intent carries no extras.
     */
    private fun open(extras: Intent = Intent()) =
        Robolectric.buildActivity(NotifySettingActivity::class.java, extras).setup().also { shadowOf(Looper.getMainLooper()).idle() }.get()

    @Test
    fun aFeedbackSwitchTurnedOnStaysOnAndTheGreetingShows() {
        val screen = open(Intent().putExtra("hello", "Welcome back"))
        assertEquals("Welcome back", ShadowToast.getTextOfLatestToast())
        val rows = switches(screen)
        assertEquals(listOf("Sound" to false, "Vibration" to false), rows.map { it.text.toString() to it.isChecked })
        // The second screen is opened without extras and must show the first switch still on and
        // the second off, so the click has to be kept beyond the activity that took it.
        rows[0].performClick()
        assertEquals(listOf(true, false), switches(open()).map { it.isChecked })
    }

    @Test
    fun theVerificationNoticeNamesTheAccountsAddressAndItsButtonLeavesForTheLoginModule() {
        val extras = Intent().putExtra("username", "alex@example.com").putExtra("countryCode", "1").putExtra("isPhoneType", true)
        val screen = Robolectric.buildActivity(AccountVertifyActivity::class.java, extras).setup().get()
        assertEquals("To keep your account safe, verify it with the code sent to 5550100300.",
            screen.findViewById<TextView>(R.id.tv_account_vertify).text.toString())
        screen.findViewById<View>(R.id.btn_login).performClick()
        // The button must not start any activity through the application, so nothing is recorded
        // as started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun theAssistantLinkOpensTheHomesLinkPageFromTheCloudAndTheOtherLinkItsOwn() {
        val extras = Intent().putExtra("dp_link", "google_flip").putExtra("other_link", "https://other.example/connect")
        val link = Robolectric.buildActivity(GoogleAssistantDpLinkActivity::class.java, extras).setup().get()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        link.findViewById<View>(R.id.btn_link).performClick()
        // The link button's intent is recorded only after posted work has run, hence the idle. The
        // second link is read straight after its click.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://assistant.example/link?home=1001", app.nextStartedActivity.dataString)
        link.findViewById<View>(R.id.tv_more_connect).performClick()
        assertEquals("https://other.example/connect", app.nextStartedActivity.dataString)

        // Intent(extras) keeps both link extras and adds the skill name, which the bind screen
        // puts into its warning. Its save button must lead to the same link address as the link
        // button.
        val bound = Robolectric.buildActivity(GoogleAssistantBindActivity::class.java, Intent(extras).putExtra("skill", "Home Security")).setup().get()
        assertEquals("To remove the link, open Home Security in the assistant's app.", bound.findViewById<TextView>(R.id.tv_warn).text.toString())
        bound.findViewById<View>(R.id.toolbar_save_tv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://assistant.example/link?home=1001", app.nextStartedActivity.dataString)
    }

    @Test
    fun theFingerprintLockStaysLockedUntilAMatchingFinger() {
        val lock = Robolectric.buildActivity(FingerPrintActivity::class.java).setup().get()
        assertEquals("Welcome, Alex", lock.findViewById<TextView>(R.id.tv_welcome_tip).text.toString())
        // The icon is pressed before any finger is reported. A non-matching finger must leave the
        // lock open, and a matching one must finish it with RESULT_OK.
        lock.findViewById<View>(R.id.iv_finger_icon).performClick()
        BiometricManager.fingerTouched(false)
        assertFalse(lock.isFinishing)
        BiometricManager.fingerTouched(true)
        assertTrue(lock.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(lock).resultCode)
    }

    /** A finger drawn on the pad through the numbered points (1 to 9, row by row). */
    private fun draw(pad: View, points: String) {
        // Each digit maps to the centre of a cell in a 3×3 grid. For '5' the index is 4, the
        // column is 4 % 3 = 1 and the row is 4 / 3 = 1, so x = width·3/6 and y = height·3/6, the
        // pad's centre. For '1' the point is width/6, height/6.
        val at = points.map { floatArrayOf(pad.width * ((it - '1') % 3 * 2 + 1) / 6f, pad.height * ((it - '1') / 3 * 2 + 1) / 6f) }
        // The stroke is one DOWN at the first point, a MOVE through every point (the first
        // included) and an UP at the last, all with time 0.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0][0], at[0][1], 0))
        at.forEach { pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, it[0], it[1], 0)) }
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.last()[0], at.last()[1], 0))
    }

    @Test
    fun theGestureLockOpensOnTheStoredGestureRefusesAWrongOneAndLocksOutAfterFive() {
        // The expected gesture 1-2-3-5 is stored in encoded form before the lock is built.
        DelaySettings.set("gesture_password", GestureUtils.encodePassword("1235"))
        val lock = Robolectric.buildActivity(FingerGestureActivity::class.java).setup().get()
        val pad = lock.findViewById<ViewGroup>(R.id.body_layout).getChildAt(0)
        val tip = lock.findViewById<TextView>(R.id.tv_password_tip)
        draw(pad, "1478")
        assertEquals("The gesture does not match", tip.text.toString())
        assertFalse(lock.isFinishing)
        // The pad's private error flag is read by reflection. A wrong gesture sets it, and one
        // second of looper time must clear it again.
        val error = pad.javaClass.getDeclaredField("error").apply { isAccessible = true }
        assertTrue(error.getBoolean(pad))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(error.getBoolean(pad))
        draw(pad, "1235")
        assertEquals(Activity.RESULT_OK, shadowOf(lock).resultCode)

        val locked = Robolectric.buildActivity(FingerGestureActivity::class.java).setup().get()
        val lockedPad = locked.findViewById<ViewGroup>(R.id.body_layout).getChildAt(0)
        // Five wrong gestures on a fresh lock. After them even the stored gesture is refused with
        // the lockout text, and the activity keeps running.
        repeat(5) { draw(lockedPad, "159") }
        draw(lockedPad, "1235")
        assertEquals("Too many wrong gestures: try again in 60 minutes", locked.findViewById<TextView>(R.id.tv_password_tip).text.toString())
        assertFalse(locked.isFinishing)

        val events = ArrayList<String>()
        // The anonymous subscriber records the action of each FingerGestureEvent posted after this
        // point.
        TuyaSdk.getEventBus().register(object {
            fun onEvent(event: FingerGestureEvent) = events.add(event.action)
        })
        locked.findViewById<View>(R.id.tv_login_other_way).performClick()
        // Choosing the password option in the dialog must post exactly one event, with action
        // is_check_lock.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bottom_password_layout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("is_check_lock"), events)
        // Back on the locked-out screen must set result code 102.
        locked.onBackPressed()
        assertEquals(102, shadowOf(locked).resultCode)
    }
}
