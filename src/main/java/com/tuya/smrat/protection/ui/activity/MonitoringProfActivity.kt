/*
 * Loads the saved monitoring configuration of the current home through MonitorViewModel. It also
 * reverse-geocodes the home's coordinates through MonitoringProfViewModel to suggest a first
 * address line. The loaded config fills the four pick fields, the state text and the address
 * lines. Picks made later in dialogs go into the chosen map as codes, while the views show labels.
 * On Next, next() writes every field back into the same config object and stops with a toast at
 * the first empty required field; otherwise it sends the whole config to the next route as JSON.
 */
package com.tuya.smrat.protection.ui.activity

import android.arch.lifecycle.Observer
import android.location.Geocoder
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import com.alibaba.fastjson.JSON
import com.google.android.gms.maps.model.LatLng
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.security.base.toolbar.ActivityToolBar
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.tysecurity.bean.MonitorConfigBean
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.bean.CountryBean
import com.tuya.smrat.protection.bean.LanguageBean
import com.tuya.smrat.protection.bean.MonitorState
import com.tuya.smrat.protection.bean.SiteTypeBean
import com.tuya.smrat.protection.bean.TimeZoneBean
import com.tuya.smrat.protection.viewModel.MonitorViewModel
import com.tuya.smrat.protection.viewModel.MonitoringProfViewModel
import com.tuya.smrat.protection.widget.monitor.MonitorAddressView
import com.tuya.smrat.protection.widget.monitor.MonitorSelectView
import java.util.Locale
import java.util.TimeZone
import unnamed.ActivityStackManager
import unnamed.BaseActivity
import unnamed.LoadingHelper
import unnamed.RouteNavigator
import unnamed.ServiceFactory
import unnamed.ToastUtils
import unnamed.ViewModelLocator

/**
 * Professional monitoring, step one: the monitored site (country, state, address, time zone,
 * residence type, language), prefilled from the saved configuration and the home's location.
 * Every field is required; the next step gets the configuration as JSON.
 */
class MonitoringProfActivity : BaseActivity(), View.OnClickListener {
    /**
     * Both view models are created lazily, on first use in onCreate, once the activity exists.
     */
    private val monitorViewModel by lazy { ViewModelLocator.get(this, MonitorViewModel::class.java) }
    private val profViewModel by lazy { ViewModelLocator.get(this, MonitoringProfViewModel::class.java) }
    private lateinit var familyService: AbsFamilyService
    /**
     * fill replaces this with the loaded config. next() edits that same object, so fields this
     * screen never shows keep their loaded values.
     */
    private var config = MonitorConfigBean()

    /** The code chosen for each select field, by MonitorState. */
    private val chosen = HashMap<MonitorState, String>()

    override fun getPageName() = "MonitoringProfActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protection_activity_monitoring_prof)
        ActivityStackManager.getInstance().addActivity(this)
        familyService = ServiceFactory.findService(AbsFamilyService::class.java)
        findViewById<ActivityToolBar>(R.id.monitoring_prof_toolbar).apply {
            setCenterTitle(getString(R.string.hs_security_pro_monitoring))
            setLeftImageOnClickListener(this@MonitoringProfActivity)
        }
        // State is typed, not picked, so it is not among selects() and gets no dialog.
        for ((state, view) in selects()) view.setSelectFirstClickListener(View.OnClickListener { choose(state) })
        findViewById<View>(R.id.monitoring_prof_next_tv).setOnClickListener(this)
        // Both an error and a result of the config fetch hide the loading shown before the fetch.
        monitorViewModel.getErrorMessage().observe(this, Observer {
            LoadingHelper.hideLoading()
            ToastUtils.showToast(this, it)
        })
        monitorViewModel.monitorConfig.observe(this, Observer {
            LoadingHelper.hideLoading()
            // A null config leaves the form empty with nothing chosen.
            if (it != null) fill(it)
        })
        profViewModel.getAddressText().observe(this, Observer {
            // The geocoded text only fills line one while that line is empty; a saved address that
            // arrives later still overwrites it in fill.
            if (address().getMonitorAddressOneText().isEmpty()) address().setMonitorAddressOneText(it)
        })
        LoadingHelper.showLoading(this)
        monitorViewModel.fetchMonitorConfig(familyService.getCurrentHomeId())
        // With no home bean, no address is suggested.
        TuyaHomeSdk.newHomeInstance(familyService.getCurrentHomeId()).homeBean?.let {
            profViewModel.reverseGeocode(Geocoder(this), LatLng(it.lat, it.lon))
        }
    }

    /**
     * Rebuilt by findViewById on each call; it holds no entry for STATE, so callers pass only the
     * four states it has.
     */
    private fun selects() = mapOf(
        MonitorState.COUNTRY to select(R.id.monitor_country_sv), MonitorState.TIME_ZONE to select(R.id.monitor_time_zone_sv),
        MonitorState.RESIDENCE_TYPE to select(R.id.monitor_site_type_sv), MonitorState.LANGUAGE to select(R.id.monitor_language_sv)
    )

    private fun select(id: Int) = findViewById<MonitorSelectView>(id)

    private fun address() = findViewById<MonitorAddressView>(R.id.monitor_address_view)

    private fun fill(config: MonitorConfigBean) {
        this.config = config
        val site = config.siteInfo
        for ((state, code) in listOf(MonitorState.COUNTRY to site.country, MonitorState.TIME_ZONE to site.timeZone,
            MonitorState.RESIDENCE_TYPE to site.siteType, MonitorState.LANGUAGE to site.language)) {
            // A saved code that is not among the options is skipped, leaving that field unchosen
            // so next() will ask for it.
            val option = options(state).firstOrNull { it.first == code } ?: continue
            chosen[state] = option.first
            selects()[state]!!.setMonitorSelectFirstText(option.second)
        }
        select(R.id.monitor_state_sv).setMonitorSelectEditext(site.state)
        address().setMonitorAddressOneText(site.address)
        // The second address line is only revealed when it has text.
        if (!site.addressTwo.isNullOrEmpty()) {
            address().showAddressTwo()
            address().setMonitorAddressTwoText(site.addressTwo)
        }
    }

    /** The choices of a select field: each code with what is shown for it. */
    private fun options(state: MonitorState): List<Pair<String, String>> = when (state) {
        // Countries are ISO codes shown in the device's language and sorted by that name; code DE,
        // for example, shows as Germany on an English device.
        MonitorState.COUNTRY -> Locale.getISOCountries().map { code ->
            CountryBean().apply { country = code; description = Locale("", code).displayCountry }
        }.sortedBy { it.description }.map { it.country!! to it.description!! }
        // Time zone ids serve as both the code and the label, in the platform's order.
        MonitorState.TIME_ZONE -> TimeZone.getAvailableIDs().map { id ->
            TimeZoneBean().apply { timeZone = id; description = id }
        }.map { it.timeZone!! to it.description!! }
        // Residence types use the resource text as both the code and the label, so a saved code
        // only matches a resource string that is identical.
        MonitorState.RESIDENCE_TYPE -> resources.getStringArray(R.array.monitor_site_types).map { type ->
            SiteTypeBean().apply { siteType = type; description = type }
        }.map { it.siteType!! to it.description!! }
        // Languages are ISO codes shown by display name and sorted by that name.
        MonitorState.LANGUAGE -> Locale.getISOLanguages().map { code ->
            LanguageBean().apply { language = code; description = Locale(code).displayLanguage }
        }.sortedBy { it.description }.map { it.language!! to it.description!! }
        // STATE is typed, so it has no choices.
        MonitorState.STATE -> emptyList()
    }

    private fun choose(state: MonitorState) {
        val choices = options(state)
        // The options are rebuilt on every tap; the index which maps back to its code through this
        // same list.
        AlertDialog.Builder(this).setItems(choices.map { it.second }.toTypedArray()) { _, which ->
            chosen[state] = choices[which].first
            selects()[state]!!.setMonitorSelectFirstText(choices[which].second)
        }.show()
    }

    override fun onClick(v: View?) {
        // Every click is reported to the tracker before it is handled.
        ViewTrackerAgent.onClick(v)
        when (v?.id) {
            R.id.toolbar_left_iv -> finish()
            R.id.monitoring_prof_next_tv -> next()
        }
    }

    /**
     * Every field is read back from the views even when unchanged, so a field cleared by hand
     * becomes empty and is caught below.
     */
    private fun next() {
        val site = config.siteInfo
        site.country = chosen[MonitorState.COUNTRY]
        site.state = select(R.id.monitor_state_sv).getMonitorSelectEditext()
        site.address = address().getMonitorAddressOneText()
        site.addressTwo = address().getMonitorAddressTwoText()
        site.timeZone = chosen[MonitorState.TIME_ZONE]
        site.siteType = chosen[MonitorState.RESIDENCE_TYPE]
        site.language = chosen[MonitorState.LANGUAGE]
        // Checked in screen order, and only the first missing field is named; addressTwo is
        // optional. With country and state set but the address empty, the toast asks for the
        // address.
        val missing = listOf(site.country to R.string.hs_site_country, site.state to R.string.hs_site_state,
            site.address to R.string.hs_site_address, site.timeZone to R.string.hs_site_time_zone,
            site.siteType to R.string.hs_site_type, site.language to R.string.hs_site_language).firstOrNull { it.first.isNullOrEmpty() }
        if (missing != null) {
            ToastUtils.showToast(this, "${getString(R.string.hs_security_please_input)} ${getString(missing.second)}")
            return
        }
        // The route gets the whole config, including fields this screen never shows, as one JSON
        // string under MONITOR_SERVICE_CONFIG.
        RouteNavigator.navigate(RouteNavigator.buildRoute(this, "monitoringProfActive",
            Bundle().apply { putString("MONITOR_SERVICE_CONFIG", JSON.toJSONString(config)) }))
    }
}
