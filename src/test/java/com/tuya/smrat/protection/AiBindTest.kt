/*
 * Checks the AI plan binding screen, reached through AIBindExcessActivity, which must start
 * AIBindActivity. The second row's open button binds a camera to the plan. The tests then read the
 * binding stored for the home, the camera's dp keyed "186" and the row label. One test uses a
 * controlled Rx clock to pass 30 seconds while the row is off screen. Another checks the purchase
 * toast before and after the home's role is set to 1.
 */
package com.tuya.smrat.protection

import com.tuya.idle
import com.tuya.withRxClock
import android.app.Activity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import cloud.Cloud
import java.util.concurrent.TimeUnit
import com.tuya.smrat.protection.ui.activity.AIBindActivity
import com.tuya.smrat.protection.ui.activity.AIBindExcessActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AiBindTest {
    private val home get() = Cloud.homeState(Cloud.state.currentHomeId)

    /** The AI screen as the relay page opens it. */
    private fun aiScreen(): Activity {
        // Only the intent that the relay screen starts is used. The relay activity itself is not
        // kept.
        Robolectric.buildActivity(AIBindExcessActivity::class.java).setup()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AIBindActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(AIBindActivity::class.java, started).setup().also { idle() }.get()
    }

    private fun openButton(activity: Activity): TextView {
        val list = activity.findViewById<RecyclerView>(R.id.ai_bind_rv)
        list.measure(0, 0)
        // The list is laid out tall enough to bind row 1, which holds the camera's open button.
        list.layout(0, 0, 1080, 10000)
        return list.getChildAt(1).findViewById(R.id.tv_camera_open)
    }

    private fun purchase(activity: Activity) {
        val pager = activity.findViewById<ViewPager>(R.id.vp_ai_detail)
        pager.measure(0, 0)
        pager.layout(0, 0, 1080, 400)
        pager.getChildAt(0).findViewById<TextView>(R.id.tv_plan_purchase).performClick()
        idle()
    }

    @Test
    fun aCameraBoundToTheAiPlanShowsOpenedOnceTheCameraReportsIt() {
        val screen = aiScreen()
        openButton(screen).performClick()
        idle()
        assertEquals(listOf("tuya_camera_ai_face_recognition"), home.cloudBindings["uuid-cam-1"])
        // A successful bind stores the plan code under the camera's uuid and sets dp "186" of
        // cam-1 to true.
        assertEquals(true, Cloud.device("cam-1")!!.dps["186"])
        val label = screen.findViewById<RecyclerView>(R.id.ai_bind_rv).getChildAt(1).findViewById<TextView>(R.id.tv_type)
        assertEquals("Face recognition", label.text.toString())
    }

    @Test
    fun aBindCountsDownWhileItsRowIsOffScreen() {
        withRxClock { clock ->
            val screen = aiScreen()
            val list = screen.findViewById<RecyclerView>(R.id.ai_bind_rv)
            openButton(screen).performClick()
            // Shrinking the list to one pixel and requesting layout takes the row off screen
            // before the clock moves 30 seconds.
            list.layoutParams.height = 1
            list.requestLayout()
            idle()
            clock.advanceTimeBy(30, TimeUnit.SECONDS)
            idle()
            assertEquals(listOf("tuya_camera_ai_face_recognition"), home.cloudBindings["uuid-cam-1"])
            list.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            // With the list at full size again, the rebound row's open button must be enabled
            // after the 30 seconds that passed off screen.
            assertTrue(openButton(screen).isEnabled)
        }
    }

    @Test
    fun onlyTheOwnerReachesThePurchaseWhichStaysUnpaid() {
        val screen = aiScreen()
        purchase(screen)
        assertEquals(screen.getString(R.string.hs_purchase_unpaid), ShadowToast.getTextOfLatestToast())

        // The same purchase tap must show the denied text once the current home's role is 1, after
        // the unpaid text under the starting role.
        Cloud.home(Cloud.state.currentHomeId)!!.role = 1
        purchase(screen)
        assertEquals(screen.getString(R.string.hs_purchase_denied), ShadowToast.getTextOfLatestToast())
    }
}
