package com.tuya.smrat.protection

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import cloud.Cloud
import com.tuya.smrat.protection.ui.activity.BindDealerActivity
import com.tuya.smrat.protection.ui.activity.MonitoringActivity
import com.tuya.smrat.protection.ui.activity.MonitoringSelfActivity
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
class MonitoringAndDealerTest {
    private val home get() = Cloud.homeState(Cloud.state.currentHomeId)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T : Activity> open(type: Class<T>) = Robolectric.buildActivity(type,
        Intent(RuntimeEnvironment.getApplication(), type).putExtra("MONITOR_SERVICE_TYPE", 0)).setup().get().also { idle() }

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    @Test
    fun professionalMonitoringWithoutAMonitoringCentreOffersASubscriptionThatStaysUnpaid() {
        val screen = open(MonitoringActivity::class.java)
        assertFalse(screen.findViewById<View>(R.id.monitor_pro_mc_tv).isEnabled)
        screen.findViewById<CheckBox>(R.id.monitor_agreement_cb).isChecked = true
        click(screen.findViewById(R.id.monitor_pro_mc_tv))
        val offer = ShadowDialog.getLatestDialog()
        assertTrue(offer.isShowing)
        click(offer.findViewById(R.id.monitor_service_subscribe_tv))
        assertEquals("The subscription has not been paid", ShadowToast.getTextOfLatestToast())
        assertEquals(0, home.containsMc)
    }

    @Test
    fun selfMonitoringActivates() {
        val screen = open(MonitoringSelfActivity::class.java)
        screen.findViewById<CheckBox>(R.id.monitor_agreement_cb).isChecked = true
        click(screen.findViewById(R.id.monitor_selfmc_submit_tv))
        assertEquals(1, home.monitorState)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anEmptyDealerCodeCannotBeSentAndAnyCodeIsRefused() {
        val screen = open(BindDealerActivity::class.java)
        val next = screen.findViewById<View>(R.id.tv_next)
        assertFalse(next.isEnabled)
        screen.findViewById<EditText>(R.id.et_code).setText("1234")
        assertTrue(next.isEnabled)
        click(next)
        val error = screen.findViewById<TextView>(R.id.tv_error)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals("This dealer code is not valid", error.text.toString())
        assertFalse(screen.isFinishing)
    }
}
