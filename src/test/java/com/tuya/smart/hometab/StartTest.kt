/*
 * Builds the home screen under Robolectric with the launcher intent resolved from the manifest,
 * and checks the user name, home line and device count it shows. It also checks that
 * RouteNavigator starts no activity for a route name it does not know. Each test builds its own
 * activity, so the two tests share no screen.
 */
package com.tuya.smart.hometab

import android.widget.TextView
import com.tuya.smart.hometab.activity.FamilyHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.RouteNavigator

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherFromTheManifestShowsTheSeededUserAndHome() {
        val app = RuntimeEnvironment.getApplication()
        // The !! makes the test fail at once if the manifest declares no launcher activity for the
        // package.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(FamilyHomeActivity::class.java.name, launch.component!!.className)
        val home = Robolectric.buildActivity(FamilyHomeActivity::class.java, launch).setup().get()
        assertEquals("Alex", home.findViewById<TextView>(R.id.home_user_name).text.toString())
        assertEquals("Maple House · 3 rooms", home.findViewById<TextView>(R.id.home_info).text.toString())
        assertEquals("8 devices", home.findViewById<TextView>(R.id.home_device_count).text.toString())
    }

    @Test
    fun anUnknownRouteStartsNothing() {
        val home = Robolectric.buildActivity(FamilyHomeActivity::class.java).setup().get()
        RouteNavigator.navigate(RouteNavigator.build(home, "noSuchScreen"))
        // nextStartedActivity is null only when no startActivity call was recorded on the screen,
        // so building and navigating the unknown route must start nothing.
        assertNull(shadowOf(home).nextStartedActivity)
    }
}
