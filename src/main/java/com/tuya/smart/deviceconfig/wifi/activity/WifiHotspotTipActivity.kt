package com.tuya.smart.deviceconfig.wifi.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.wifi.view.StepIndicator
import com.tuya.smart.deviceconfig.wifi.view.VerticalViewPager
import com.tuya.smart.deviceconfig.wifi.view.WifiHotspotChooseView
import unnamed.BaseActivity
import unnamed.ConfigMode

/** AP pairing in two steps: the phone joins the device's own hotspot, picked from the hotspots heard, then Next pairs it. */
class WifiHotspotTipActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.config_activity_hotspot_tip)
        setupToolbar()
        setDisplayHomeAsUpEnabled()
        val steps = findViewById<StepIndicator>(R.id.config_hotspot_steps)
        val pages = findViewById<VerticalViewPager>(R.id.config_hotspot_pages)
        // Must match getCount below; both are fixed at two steps.
        steps.setCount(2)
        // the two pages are the pager's own children from the layout
        pages.adapter = object : PagerAdapter() {
            override fun getCount() = 2
            override fun isViewFromObject(view: View, page: Any) = view === page
            // Hands back the layout's existing child, so nothing is inflated. destroyItem leaves
            // it attached, because removing it would lose the page for good.
            override fun instantiateItem(container: ViewGroup, position: Int): Any = container.getChildAt(position)
            override fun destroyItem(container: ViewGroup, position: Int, page: Any) {}
        }
        pages.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = steps.setSelected(position)
        })
        // a hotspot picked moves on to the second step; the footer row opens the phone's Wi-Fi settings and gives null
        findViewById<WifiHotspotChooseView>(R.id.config_hotspots).setOnItemClickListener { if (it != null) pages.currentItem = 1 }
        findViewById<View>(R.id.config_hotspot_next).setOnClickListener {
            // The extras received are passed on unchanged, with the mode fixed to AP.
            DeviceConfigAndResultActivity.start(this, intent.getStringExtra("ssid"), intent.getStringExtra("password"), intent.getStringExtra("token"), ConfigMode.AP)
            // Finishing drops this screen from the back stack once pairing starts.
            finish()
        }
    }

    override fun getPageName() = "WifiHotspotTipActivity"

    companion object {
        /**
         * Token comes first here, unlike in DeviceConfigAndResultActivity.start, so callers must
         * keep the order straight.
         */
        fun start(context: Context, token: String?, ssid: String?, password: String?) {
            context.startActivity(Intent(context, WifiHotspotTipActivity::class.java).putExtra("token", token).putExtra("ssid", ssid).putExtra("password", password))
        }
    }
}
