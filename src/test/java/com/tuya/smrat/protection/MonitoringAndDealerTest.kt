/*
 * Exercises the monitoring, dealer-binding and family-upgrade screens, each opened with an intent
 * built in the test and checked through Cloud's home state, toasts, dialogs and whether the screen
 * finishes. ShadowDialog and ShadowToast report only the latest dialog and toast, so each check
 * reads them right after the click that should produce them. Route calls are captured by
 * registering a ModuleApp with RouteNavigator. The geocoding test gives a ShadowGeocoder a fixed
 * address and polls the view model. Both open() and click() idle the main looper, so posted work
 * finishes before the assertions.
 */
package com.tuya.smrat.protection

import com.tuya.idle
import android.app.Activity
import android.location.Address
import android.location.Geocoder
import com.google.android.gms.maps.model.LatLng
import com.tuya.smrat.protection.viewModel.MonitoringProfViewModel
import java.util.Locale
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowGeocoder
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import cloud.Cloud
import com.tuya.smrat.protection.ui.activity.BindDealerActivity
import com.tuya.smrat.protection.ui.activity.MonitoringActivity
import com.tuya.smrat.protection.ui.activity.MonitoringSelfActivity
import com.tuya.smrat.protection.ui.activity.UpgradeFamilyActivity
import com.tuya.smrat.protection.ui.activity.MonitoringProfActivity
import com.tuya.smrat.protection.ui.activity.MonitoringProfActiveActivity
import com.tuya.smart.tysecurity.bean.ContactBean
import com.tuya.smart.tysecurity.bean.MonitorConfigBean
import com.alibaba.fastjson.JSON
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AlertDialog
import unnamed.ModuleApp
import unnamed.RouteNavigator
import com.tuya.smrat.protection.bean.UpgradeFamilyBean
import com.tuya.smrat.protection.bean.UpgradeFamilySubBean
import com.tuya.smart.android.base.utils.PreferencesUtil
import android.support.v7.widget.RecyclerView
import unnamed.UpgradeFamilyAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MonitoringAndDealerTest {
    private val home get() = Cloud.homeState(Cloud.state.currentHomeId)

    /**
     * Every screen opened this way gets MONITOR_SERVICE_TYPE 0 in its intent, and the looper is
     * idled after setup so the first load has run.
     */
    private fun <T : Activity> open(type: Class<T>) = Robolectric.buildActivity(type,
        Intent(RuntimeEnvironment.getApplication(), type).putExtra("MONITOR_SERVICE_TYPE", 0)).setup().get().also { idle() }

    /**
     * Idling after the click lets handlers posted by the click run before the next assertion.
     */
    private fun click(view: View) {
        view.performClick()
        idle()
    }

    @Test
    fun professionalMonitoringWithoutAMonitoringCentreOffersASubscriptionThatStaysUnpaid() {
        val screen = open(MonitoringActivity::class.java)
        // The professional monitoring button must be disabled before the agreement box is ticked.
        assertFalse(screen.findViewById<View>(R.id.monitor_pro_mc_tv).isEnabled)
        screen.findViewById<CheckBox>(R.id.monitor_agreement_cb).isChecked = true
        click(screen.findViewById(R.id.monitor_pro_mc_tv))
        val offer = ShadowDialog.getLatestDialog()
        assertTrue(offer.isShowing)
        // Subscribing without payment must only show the unpaid toast and leave containsMc at 0.
        click(offer.findViewById(R.id.monitor_service_subscribe_tv))
        assertEquals("The subscription has not been paid", ShadowToast.getTextOfLatestToast())
        assertEquals(0, home.containsMc)
    }

    @Test
    fun selfMonitoringActivates() {
        val screen = open(MonitoringSelfActivity::class.java)
        screen.findViewById<CheckBox>(R.id.monitor_agreement_cb).isChecked = true
        click(screen.findViewById(R.id.monitor_selfmc_submit_tv))
        // The self-monitoring submit is expected to store monitorState 1, while the professional
        // activation below expects 2.
        assertEquals(1, home.monitorState)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anEmptyDealerCodeCannotBeSentAndAnyCodeIsRefused() {
        val screen = open(BindDealerActivity::class.java)
        val next = screen.findViewById<View>(R.id.tv_next)
        assertFalse(next.isEnabled)
        // Any non-empty code enables Next; the visible error text and the screen staying open show
        // that the code was refused.
        screen.findViewById<EditText>(R.id.et_code).setText("1234")
        assertTrue(next.isEnabled)
        click(next)
        val error = screen.findViewById<TextView>(R.id.tv_error)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals("This dealer code is not valid", error.text.toString())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun theUpgradeScreenShowsTheUpgradeResultAfterARetry() {
        val user = Cloud.state.user
        // With no user, the first load must end on the retry layout; the user is put back before
        // Retry so that the second load reaches the normal layout.
        Cloud.state.user = null
        val screen = Robolectric.buildActivity(UpgradeFamilyActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), UpgradeFamilyActivity::class.java).putExtra("is_show", true)).setup().get()
        idle()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.upgrade_retry_layout).visibility)
        Cloud.state.user = user
        click(screen.findViewById(R.id.upgrade_retry_tv))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.upgrade_normal_layout).visibility)
        val rows = screen.findViewById<RecyclerView>(R.id.upgrade_family_rv)
        // The adapter mixes header beans, read by desc, and sub beans, read by family name with
        // four spaces prefixed here; the list must be exactly one header followed by one home.
        assertEquals(listOf("These homes are upgraded:", "    Maple House"),
            (0 until rows.adapter!!.itemCount).map { ((rows.adapter as UpgradeFamilyAdapter).data[it] as? UpgradeFamilyBean)?.desc
                ?: "    " + ((rows.adapter as UpgradeFamilyAdapter).data[it] as UpgradeFamilySubBean).familyBean.name })
        click(screen.findViewById(R.id.upgrade_family_continue_tv))
        // Continue must store the upgrade_family preference as true and finish the screen.
        assertTrue(PreferencesUtil.getBoolean("upgrade_family"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theMonitoringSiteFormRefusesAnEmptyFieldThenHandsOnItsConfiguration() {
        val routed = ArrayList<Pair<String, Bundle>>()
        // Each route call appends its target and bundle instead of navigating, so the test can
        // check whether the form hands off and where.
        RouteNavigator.register(object : ModuleApp() {
            override fun route(context: Context, target: String, bundle: Bundle, requestCode: Int) {
                routed.add(target to bundle)
            }
        })
        val screen = open(MonitoringProfActivity::class.java)
        // With every field empty, the first complaint is the country, and nothing is routed.
        click(screen.findViewById(R.id.monitoring_prof_next_tv))
        assertEquals("Please enter the country", ShadowToast.getTextOfLatestToast())
        assertTrue(routed.isEmpty())
        // For each selector, tapping its first text view opens an AlertDialog list and item 0 is
        // chosen; idling lets the choice reach the form.
        for (id in listOf(R.id.monitor_country_sv, R.id.monitor_time_zone_sv, R.id.monitor_site_type_sv, R.id.monitor_language_sv)) {
            click(screen.findViewById<View>(id).findViewById(R.id.monitor_select_first_tv))
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
            idle()
        }
        // State is typed rather than picked from a list.
        screen.findViewById<View>(R.id.monitor_state_sv).findViewById<EditText>(R.id.monitor_select_first_et).setText("CA")
        screen.findViewById<EditText>(R.id.monitor_address_one_et).setText("1 Main St")
        click(screen.findViewById(R.id.monitoring_prof_next_tv))
        assertEquals("monitoringProfActive", routed.single().first)
        // The configuration arrives as a JSON string under MONITOR_SERVICE_CONFIG; Residence is
        // what choosing item 0 of the site-type list must yield.
        val site = JSON.parseObject(routed.single().second.getString("MONITOR_SERVICE_CONFIG"), MonitorConfigBean::class.java).siteInfo
        assertEquals(listOf("CA", "1 Main St", "Residence"), listOf(site.state, site.address, site.siteType))
    }

    @Test
    fun theSitesGeocodedAddressDropsItsBroaderPartsAsPlainText() {
        val geocoder = Geocoder(RuntimeEnvironment.getApplication())
        // The shadow answers reverse lookups with this one address, so the coordinates passed
        // below do not change the result.
        Shadow.extract<ShadowGeocoder>(geocoder).setFromLocation(listOf(Address(Locale.US).apply {
            adminArea = "Region (North)"; subAdminArea = "County"; locality = "Town"; thoroughfare = "Main St."; subThoroughfare = "5"
        }))
        val model = MonitoringProfViewModel()
        model.reverseGeocode(geocoder, LatLng(37.77, -122.42))
        // Polls up to 50 times at 100 ms, about five seconds, idling each time so that a result
        // posted from background work can arrive.
        for (i in 0 until 50) { if (model.getAddressText().value != null) break; Thread.sleep(100); idle() }
        // Of the address parts, only thoroughfare and subThoroughfare remain, each followed by a
        // space; the admin area, sub-admin area and locality are dropped.
        assertEquals("Main St. 5 ", model.getAddressText().value)
    }

    @Test
    fun professionalMonitoringIsSubmittedWithItsSafeWordAndSignature() {
        // The same contact list is seeded in the home and passed in the config intent.
        home.monitorContacts = arrayListOf(ContactBean().apply { id = 1; firstName = "Sam"; lastName = "Lee"; areaCode = "1"; phone = "5550100100" })
        val screen = Robolectric.buildActivity(MonitoringProfActiveActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
            MonitoringProfActiveActivity::class.java).putExtra("MONITOR_SERVICE_CONFIG", JSON.toJSONString(MonitorConfigBean().apply {
            contacts = home.monitorContacts }))).setup().get()
        // Next with no safe word only shows a toast; with one entered it opens the notice dialog,
        // where a signature and submit complete the activation.
        click(screen.findViewById(R.id.monitor_prof_activation_next_tv))
        assertEquals("Please enter the safe word", ShadowToast.getTextOfLatestToast())
        screen.findViewById<EditText>(R.id.monitor_safe_code_content_et).setText("bluebird")
        click(screen.findViewById(R.id.monitor_prof_activation_next_tv))
        val notice = ShadowDialog.getLatestDialog()
        notice.findViewById<EditText>(R.id.monitor_notice_signature_et).setText("Alex Doe")
        click(notice.findViewById(R.id.monitor_notice_submit_tv))
        // After professional activation, monitorState must be 2, and both the safe word and the
        // signature must be stored on the home's monitor site.
        assertEquals(2, home.monitorState)
        assertEquals(listOf("bluebird", "Alex Doe"), listOf(home.monitorSite.codeWord, home.monitorSite.signature))
        assertTrue(screen.isFinishing)
    }
}
