/*
 * Displays the device store page. The toolbar gets its title from a string resource, a back icon
 * and empty right-hand text. Tapping the back icon finishes the activity.
 */
package com.tuya.smrat.protection.ui.activity

import android.os.Bundle
import android.view.View

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.security.base.toolbar.ActivityToolBar
import com.tuya.smrat.protection.R

import unnamed.BaseActivity

class DevicesShopActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protection_activity_devices_shop)
        // The toolbar is set up before its left icon gets this activity as the click listener.
        initToolbar()
        setToolbarClickListener()
    }

    private fun setToolbarClickListener() {
        findViewById<ActivityToolBar>(R.id.protection_devices_shop_tool_bar).setLeftImageOnClickListener(
            this
        )
    }

    private fun initToolbar() {
        findViewById<ActivityToolBar>(R.id.protection_devices_shop_tool_bar).apply {
            setCenterTitle(getString(R.string.home_security_device_store))
            setLeftImageRes(R.drawable.protection_ic_back)
            setRightText("")
        }
    }

    override fun onClick(v: View?) {
        ViewTrackerAgent.onClick(v)
        // Only the toolbar's left icon id toolbar_left_iv is handled; other ids do nothing.
        when (v?.id) {
            R.id.toolbar_left_iv -> finish()
        }
    }

    override fun getPageName(): String {
        // Reports the class's simple name as the page name.
        return javaClass.simpleName
    }

}
