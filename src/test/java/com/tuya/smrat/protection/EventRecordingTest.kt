/*
 * Drives the recording-event screens under Robolectric and checks them against the current home's
 * state in Cloud. One test follows a sensor row into the camera list through the intent it starts,
 * picks a camera and saves, then resumes the first screen to see the sensor's link label change.
 * The other empties the home's device list, restores it and resumes, expecting rows to replace the
 * blank page. Both tests call idle() between steps so queued work has run before views are read.
 */
package com.tuya.smrat.protection

import com.tuya.idle
import com.tuya.rows
import android.view.View
import android.widget.TextView
import cloud.Cloud
import com.tuya.smrat.protection.ui.activity.RecordingCameraListActivty
import com.tuya.smrat.protection.ui.activity.RecordingEventActivty
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventRecordingTest {
    /**
     * A getter runs on every access, so each use looks up whichever home is current at that moment
     * instead of one captured when the test was constructed.
     */
    private val home get() = Cloud.homeState(Cloud.state.currentHomeId)

    /**
     * Joins the text of every TextView under the view, depth first and separated by spaces, while
     * other leaf views add nothing; assertions can then match on substrings of a whole row.
     */
    private fun texts(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is android.view.ViewGroup -> (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        else -> ""
    }

    @Test
    fun aSensorsChosenCameraIsSavedAndShownAsLinked() {
        // Seeds a cloud binding for the camera's uuid before the screen opens, which the
        // cloud-storage label check on the porch camera below depends on.
        home.cloudBindings["uuid-cam-1"] = arrayListOf("cloud_30")
        val controller = Robolectric.buildActivity(RecordingEventActivty::class.java).setup().also { idle() }
        val events = controller.get()
        val sensorRows = rows(events.findViewById(R.id.protection_event_rv))
        val door = sensorRows.first { texts(it).contains("Front door sensor") }
        assertTrue(texts(door).contains(events.getString(R.string.hs_recording_not_linked)))

        door.performClick()
        // Robolectric records the started intent instead of launching it, so the test builds the
        // camera list itself from that same intent, which carries the sensorId extra.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("door-1", started.getStringExtra("sensorId"))
        val cameras = Robolectric.buildActivity(RecordingCameraListActivty::class.java, started).setup().also { idle() }.get()
        val cameraRows = rows(cameras.findViewById(R.id.protection_event_camera_rv))
        val porch = cameraRows.first { texts(it).contains("Porch camera") }
        assertTrue(texts(porch).contains(cameras.getString(R.string.hs_cloud_storage)))
        porch.performClick()
        // The toolbar's right text saves the choice; afterwards the screen must be finishing and
        // the door sensor's link must hold exactly the cam-1 action.
        cameras.findViewById<View>(R.id.toolbar_right_tv).performClick()
        idle()
        assertTrue(cameras.isFinishing)
        assertEquals(listOf("cam-1"), home.sensorLinks.getValue("door-1").actionInfos.map { it.entityId })

        // The first screen is still alive, so only pausing and resuming it gives it a chance to
        // re-read the link and drop the not-linked label.
        controller.pause().resume()
        idle()
        val linked = rows(events.findViewById(R.id.protection_event_rv)).first { texts(it).contains("Front door sensor") }
        assertFalse(texts(linked).contains(events.getString(R.string.hs_recording_not_linked)))
    }

    @Test
    fun sensorsLoadedAfterAnEmptyListShowAndRoomsOfTheSameOrderKeepTheirOwnHeaders() {
        // Uses the home object itself so its device list can be emptied and refilled in place; the
        // copy keeps the devices for the refill.
        val home = Cloud.home(Cloud.state.currentHomeId)!!
        val devices = ArrayList(home.deviceList)
        home.deviceList.clear()
        val controller = Robolectric.buildActivity(RecordingEventActivty::class.java).setup().also { idle() }
        val events = controller.get()
        assertEquals(View.VISIBLE, events.findViewById<View>(R.id.protection_blank_page).visibility)

        home.deviceList.addAll(devices)
        // Hallway's display order is changed before the reload; the final check needs both the
        // Living room and Hallway headers to appear, not just one of them.
        home.rooms.first { it.name == "Hallway" }.displayOrder = 1
        controller.pause().resume()
        idle()
        assertEquals(View.GONE, events.findViewById<View>(R.id.protection_blank_page).visibility)
        assertEquals(View.VISIBLE, events.findViewById<View>(R.id.protection_event_rv).visibility)
        val shown = rows(events.findViewById(R.id.protection_event_rv)).map { texts(it) }
        // Passing the list of row texts as the message prints every row when the check fails.
        assertTrue(shown.toString(), shown.any { it.contains("Living room") } && shown.any { it.contains("Hallway") })
    }
}
