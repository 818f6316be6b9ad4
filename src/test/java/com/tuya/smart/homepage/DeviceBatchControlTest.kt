/*
 * Checks the batch device screen in two batch types, passed as the batchType extra: type 1 adds
 * the tapped devices to the favourites and type 2 removes them from the home. Rows are tapped by
 * real touch events on the RecyclerView, and the toolbar's save button commits the selection.
 * Results are read back from the Cloud fake. Removal depends on the arm mode set on the
 * ZigBeeService gateway.
 */
package com.tuya.smart.homepage

import com.tuya.idle
import android.content.Intent
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import cloud.Cloud
import com.tuya.smart.homepage.device.management.R
import com.tuya.smart.homepage.device.management.view.DeviceBatchControlActivity
import com.tuya.smart.zigbee.ZigBeeService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import unnamed.ArmMode
import unnamed.MicroContextHolder

@RunWith(RobolectricTestRunner::class)
class DeviceBatchControlTest {
    private val home get() = Cloud.home(Cloud.state.currentHomeId)!!

    private fun open(batchType: Int) = Robolectric.buildActivity(DeviceBatchControlActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), DeviceBatchControlActivity::class.java).putExtra("batchType", batchType)).setup().get()
        .also { idle() }

    /** Taps the row that names [device], as a finger would. */
    private fun tap(screen: DeviceBatchControlActivity, device: String) {
        // measure(0, 0) is an unspecified spec in both directions; the layout then gives the list
        // 1080x10000 px so every row is bound as a child and can be found by its name.
        val list = screen.findViewById<RecyclerView>(R.id.device_control_recyclerview).apply { measure(0, 0); layout(0, 0, 1080, 10000) }
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.batch_device_name).text == device }
        val time = SystemClock.uptimeMillis()
        // A down and an up 50 ms apart at x 10 and the row's vertical centre make a tap. For
        // example, a row spanning 200..300 is tapped at y 250.
        val y = (row.top + row.bottom) / 2f
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10f, y, 0))
        idle()
    }

    private fun save(screen: DeviceBatchControlActivity) = screen.findViewById<View>(R.id.toolbar_save_tv)

    @Test
    fun collectingTheSelectedDevicesAddsThemToTheFavourites() {
        val screen = open(1)
        // Save stays disabled until at least one row is picked.
        assertFalse(save(screen).isEnabled)
        tap(screen, "Hall motion sensor")
        assertTrue(save(screen).isEnabled)
        save(screen).performClick()
        idle()
        // After one tap and a save, the stored favourites hold these three ids in this order.
        assertEquals(listOf("door-1", "lock-1", "pir-1"), Cloud.homeState(home.homeId).favorites)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun removingDevicesIsRefusedWhileArmedAndDoneWhileDisarmed() {
        val gateway = MicroContextHolder.findService(ZigBeeService::class.java)
        gateway.setArmMode(ArmMode.AWAY)
        val screen = open(2)
        tap(screen, "Siren")
        save(screen).performClick()
        idle()
        // takeIf yields null unless the dialog message matches exactly, so assertNotNull fails on
        // any other text.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString().takeIf { it == "Disarm the home before removing devices" })
        assertTrue(home.deviceList.any { it.devId == "siren-1" })
        // Disarming and saving again with the same selection removes the siren and finishes the
        // screen.
        gateway.setArmMode(ArmMode.DISARMED)
        save(screen).performClick()
        idle()
        assertFalse(home.deviceList.any { it.devId == "siren-1" })
        assertTrue(screen.isFinishing)
    }
}
