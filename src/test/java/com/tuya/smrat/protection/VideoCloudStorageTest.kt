/*
 * Robolectric tests of the cloud storage screen: binding a camera to a plan, unbinding it through
 * a confirmation dialog, closing when the home has no plans, and opening on the requested plan's
 * page. They arrange and check the current home's record in Cloud.state through the home getter.
 * storageScreen reaches the screen the way the menu does, with VideoServiceActivity starting
 * VideoCloudExcessActivity, which starts VideoCloudStorageActivity. openButton lays the camera
 * list out and returns one row's open button.
 */
package com.tuya.smrat.protection

import com.tuya.idle
import com.tuya.withRxClock
import android.app.Activity
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cloud.Cloud
import java.util.concurrent.TimeUnit
import unnamed.CloudDetailPageAdapter
import com.tuya.smrat.protection.ui.activity.VideoCloudExcessActivity
import com.tuya.smrat.protection.ui.activity.VideoCloudStorageActivity
import com.tuya.smrat.protection.ui.activity.VideoServiceActivity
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
class VideoCloudStorageTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read on each use: homeState gives the current home's CloudHome, adding one to Cloud.state
     * when none exists, so the test writes and checks the same record the screens read.
     */
    private val home get() = Cloud.homeState(Cloud.state.currentHomeId)

    /**
     * Declared non-null, so when no activity was started the platform null fails here rather than
     * later.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    private fun openButton(activity: Activity): TextView {
        val list = activity.findViewById<RecyclerView>(R.id.rv_bind_video)
        // Measuring and laying out the list creates its rows; the button is taken from child 1,
        // not 0.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 10000)
        return list.getChildAt(1).findViewById(R.id.tv_camera_open)
    }

    /** The storage screen as the video service menu opens it, through the relay page. */
    private fun storageScreen(): Activity {
        val menu = Robolectric.buildActivity(VideoServiceActivity::class.java).setup().get()
        menu.findViewById<View>(R.id.video_cloud_story_tv).performClick()
        val relay = started()
        assertEquals(VideoCloudExcessActivity::class.java.name, relay.component!!.className)
        // The relay is only set up so that it starts the storage screen; its controller is not
        // kept.
        Robolectric.buildActivity(VideoCloudExcessActivity::class.java, relay).setup()
        val storage = started()
        assertEquals("", storage.getStringExtra("type"))
        return Robolectric.buildActivity(VideoCloudStorageActivity::class.java, storage).setup().also { idle() }.get()
    }

    @Test
    fun aCameraWithAnAiPlanBoundToStorageShowsOpenedAndClosingTheServiceUnbindsOnlyStorage() {
        val ai = "tuya_camera_ai_face_recognition"
        home.cloudBindings["uuid-cam-1"] = arrayListOf(ai)
        val first = storageScreen()
        val open = openButton(first)
        assertEquals(first.getString(R.string.hs_vedio_cloud_storage_camera_open), open.text.toString())
        open.performClick()
        idle()
        // Opening appends "cloud_30" after the AI plan already bound; closing later removes only
        // that entry.
        assertEquals(listOf(ai, "cloud_30"), home.cloudBindings["uuid-cam-1"])
        assertFalse(openButton(first).isEnabled)

        val again = storageScreen()
        val opened = openButton(again)
        assertEquals(again.getString(R.string.hs_vedio_cloud_storage_camera_opened), opened.text.toString())
        opened.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf(ai), home.cloudBindings["uuid-cam-1"])
        assertEquals(again.getString(R.string.hs_vedio_cloud_storage_camera_open), openButton(again).text.toString())
    }

    @Test
    fun aHomeWithoutPlansIsToldCloudStorageIsNotOpenAndTheScreenCloses() {
        home.cloudPlans.clear()
        val screen = storageScreen()
        assertEquals(screen.getString(R.string.hs_temporary_not_open_cloud_storage), ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theRequestedPlanOpensOnItsPageAndABindCountsDownWhileItsRowIsOffScreen() {
        withRxClock { clock ->
            val plan = home.cloudPlans["1"]!!.keys.first()
            val screen = Robolectric.buildActivity(VideoCloudStorageActivity::class.java,
                Intent(app, VideoCloudStorageActivity::class.java).putExtra("type", plan)).setup().also { idle() }.get()
            val open = openButton(screen)
            val pager = screen.findViewById<ViewPager>(R.id.vp_cloud_detail)
            // currentItem indexes the adapter's maxDeviceCountMap keys in their order, so this
            // checks that the pager opened on the page of the plan passed as "type".
            assertEquals(plan, (pager.adapter as CloudDetailPageAdapter).maxDeviceCountMap.keys.elementAt(pager.currentItem))

            val list = screen.findViewById<RecyclerView>(R.id.rv_bind_video)
            open.performClick()
            // With the list one pixel high, its row is off screen while the bind is pending, and
            // the 30-second clock advance below must still complete it.
            list.layoutParams.height = 1
            list.requestLayout()
            idle()
            clock.advanceTimeBy(30, TimeUnit.SECONDS)
            idle()
            assertEquals(listOf(plan), home.cloudBindings["uuid-cam-1"])
            // Restoring the height lets openButton lay the row out again so its state can be read.
            list.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            val opened = openButton(screen)
            assertTrue(opened.isEnabled)
            assertEquals(screen.getString(R.string.hs_vedio_cloud_storage_camera_opened), opened.text.toString())
        }
    }
}
