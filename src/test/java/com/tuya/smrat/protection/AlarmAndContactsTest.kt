/*
 * Covers the protection alarm flow and the emergency contact screens. trip() publishes {"1":true}
 * to a device. pushAlarm() runs LaunchAlarmService's onHandleIntent directly and returns the
 * activity it started, from which the alarm screen is built. Outcomes are read back from Cloud's
 * home state: mode, alarm status, messages, alarm voice and contacts. Contacts travel to
 * EmergencyAddActivity as JSON in the intent, and EmergencyOrderActivity reorders and deletes
 * them.
 */
package com.tuya.smrat.protection

import com.tuya.idle
import android.app.Activity
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cloud.Cloud
import com.alibaba.fastjson.JSON
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smrat.protection.service.LaunchAlarmService
import com.tuya.smrat.protection.ui.activity.EmergencyAddActivity
import com.tuya.smrat.protection.ui.activity.EmergencyOrderActivity
import com.tuya.smrat.protection.ui.activity.SecurityAlarmingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AlarmAndContactsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val home get() = Cloud.homeState(Cloud.state.currentHomeId)

    private fun trip(devId: String) {
        // Both callbacks ignore the outcome. The idle() that follows lets the publish and whatever
        // it triggers run.
        TuyaHomeSdk.newDeviceInstance(devId).publishDps("{\"1\":true}", object : IResultCallback {
            override fun onSuccess() {}
            override fun onError(code: String?, error: String?) {}
        })
        idle()
    }

    /** Starts the alarm service as a push would, and the screen it asks for. */
    private fun pushAlarm(open: Boolean): Intent? {
        val intent = Intent(app, LaunchAlarmService::class.java).putExtra("WHETHER_NOT_CLOSE_ALARM", open)
        // create() runs only onCreate. onHandleIntent is protected, so it is called by reflection
        // on the test thread with the same intent.
        val service = Robolectric.buildIntentService(LaunchAlarmService::class.java, intent).create().get()
        LaunchAlarmService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java).apply { isAccessible = true }.invoke(service, intent)
        // Returns null when the service started no activity, as for a closing push with no alarm
        // screen open.
        return shadowOf(app).nextStartedActivity
    }

    private fun alarmScreen(): ActivityController<SecurityAlarmingActivity> {
        val started = pushAlarm(true)!!
        assertEquals(SecurityAlarmingActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(SecurityAlarmingActivity::class.java, started).setup().also { idle() }
    }

    /** Taps a button of the alarm screen's bottom panel, which slides in a second after it opens. */
    private fun press(screen: Activity, id: Int) {
        val button = screen.findViewById<View>(id)
        // Polls at most 50 times, sleeping 100 ms of real time before each idle, about five
        // seconds in all. The panel shows after time passes, not only after queued work runs.
        for (i in 0 until 50) { if (button.isShown) break; Thread.sleep(100); idle() }
        assertTrue(button.isShown)
        button.performClick()
    }

    /**
     * Collects the text of every TextView under a view, depth first in child order. An empty group
     * or a non-text leaf adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Laying the list out at 1080×10000 makes it bind its rows before they are read.
     */
    private fun rows(activity: Activity, list: Int): RecyclerView = activity.findViewById<RecyclerView>(list).apply {
        measure(0, 0)
        layout(0, 0, 1080, 10000)
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun anAlarmOpensTheAlarmScreenWithItsMessagesAndCancelAndDisarmEndsIt() {
        // Mode 2 before the trip makes the button offer cancel and disarm. Confirming must reset
        // mode to "0", clear the messages and finish the screen.
        home.mode = "2"
        trip("door-1")
        val screen = alarmScreen().get()
        assertTrue(texts(rows(screen, R.id.alarm_msg_recycler_view)).contains("Front door sensor"))
        assertEquals("Cancel alarm and disarm", screen.findViewById<TextView>(R.id.alarm_disarmed_tv).text.toString())
        press(screen, R.id.alarm_disarmed_rl)
        confirm()
        assertEquals("0", home.mode)
        assertTrue(home.alarmMessages.isEmpty())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anAlarmWhileDisarmedIsOnlyCancelled() {
        // With the mode left as it starts, the button reads only "Cancel alarm". Confirming sets
        // alarmStatus to 0 and clears the messages, and mode stays "0".
        trip("smoke-1")
        val screen = alarmScreen().get()
        assertEquals("Cancel alarm", screen.findViewById<TextView>(R.id.alarm_disarmed_tv).text.toString())
        press(screen, R.id.alarm_disarmed_rl)
        confirm()
        assertEquals(0, home.alarmStatus)
        assertTrue(home.alarmMessages.isEmpty())
        assertEquals("0", home.mode)
    }

    @Test
    fun aMonitoredHomesAlarmOffersTheEmergencyCallAndTheSoundButtonMutesThenUnmutes() {
        // monitorState 1 must show the emergency call row. Each press of the sound icon flips
        // alarmVoice, 1 then 0.
        home.monitorState = 1
        trip("smoke-1")
        val screen = alarmScreen().get()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.alarm_call_emergency_rl).visibility)
        screen.findViewById<View>(R.id.alarm_driving_iv).performClick()
        idle()
        assertEquals(1, home.alarmVoice)
        assertEquals("Mute：on", ShadowToast.getTextOfLatestToast())
        screen.findViewById<View>(R.id.alarm_driving_iv).performClick()
        idle()
        assertEquals(0, home.alarmVoice)
    }

    @Test
    fun aClosingRequestClosesTheAlarmScreenOnlyWhenItIsOnTop() {
        // With no alarm screen open, a closing push starts nothing. Once an alarm is raised, the
        // push returns an intent, and delivering it through newIntent must finish the screen.
        assertNull(pushAlarm(false))
        trip("smoke-1")
        val screen = alarmScreen()
        val close = pushAlarm(false)!!
        screen.newIntent(close)
        assertTrue(screen.get().isFinishing)
    }

    /**
     * The contact is passed as JSON with EMERGENVY_FROM_LOCAL false. An empty map gives a blank
     * form for a new contact, and an existing contact gives a form to edit it.
     */
    private fun addScreen(contact: Any) = Robolectric.buildActivity(EmergencyAddActivity::class.java,
        Intent(app, EmergencyAddActivity::class.java).putExtra("EMERGENVY_FROM_LOCAL", false)
            .putExtra("EMERGENVY_CONTACT_BEAN", JSON.toJSONString(contact))).setup().get()

    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    @Test
    fun aContactIsAddedOnlyWithEveryFieldAndEditedWithItsAreaCode() {
        val add = addScreen(emptyMap<String, Any>())
        type(add, R.id.emergency_add_last_name_et, "Ruiz")
        type(add, R.id.emergency_add_account_name_et, "5550100300")
        add.findViewById<View>(R.id.toolbar_right_tv).performClick()
        idle()
        // Saving without a first name shows a toast and stores nothing, so the home still has its
        // 2 contacts.
        assertEquals("Enter a first name", ShadowToast.getTextOfLatestToast())
        assertEquals(2, home.contacts.size)
        type(add, R.id.emergency_add_first_name_et, "Ana")
        add.findViewById<View>(R.id.toolbar_right_tv).performClick()
        idle()
        // The new contact is appended with area code "1" and the typed phone.
        assertEquals(listOf("Ana", "Ruiz", "1", "5550100300"), home.contacts.last().let { listOf(it.firstName, it.lastName, it.areaCode, it.phone) })
        assertTrue(add.isFinishing)

        val edit = addScreen(home.contacts.first())
        type(edit, R.id.emergency_add_account_name_et, "5550100999")
        edit.findViewById<View>(R.id.toolbar_right_tv).performClick()
        idle()
        // Editing the first contact replaces its phone, keeps area code "1" and leaves the count
        // at 3, so an edit does not add a contact.
        assertEquals(listOf("1", "5550100999", 3), home.contacts.first().let { listOf(it.areaCode, it.phone, home.contacts.size) })
    }

    @Test
    fun contactsReorderedAndDeletedReadBack() {
        val controller = Robolectric.buildActivity(EmergencyOrderActivity::class.java,
            Intent(app, EmergencyOrderActivity::class.java).putExtra("EMERGENVY_FROM_LOCAL", false)).setup()
        idle()
        val order = controller.get()
        val list = rows(order, R.id.emergency_order_recycler_view)
        // onItemMove swaps the holders at positions 0 and 1. The delete icon is then taken from
        // the row now at position 0, and the dialog's first list item confirms the deletion.
        order.onItemMove(list.findViewHolderForAdapterPosition(0)!!, list.findViewHolderForAdapterPosition(1)!!)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.protection_emergency_delete_iv).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        idle()
        // The deletion is stored before the save button is pressed, leaving a single contact.
        assertEquals(listOf("Sam"), home.contacts.map { it.firstName })
        // Saving the order must keep the remaining contact and finish the screen.
        order.findViewById<View>(R.id.toolbar_right_tv).performClick()
        idle()
        assertFalse(home.contacts.isEmpty())
        assertTrue(order.isFinishing)
    }
}
