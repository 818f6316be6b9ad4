/*
 * Shows a fixed service-plan page whose only control is the toolbar. onCreate inflates the layout,
 * sets the toolbar title, back icon and right text, then registers the activity as the left-icon
 * click listener. onClick closes the page on the left icon id and ignores every other view.
 */
package com.tuya.smrat.protection.ui.activity

import android.os.Bundle
import android.view.View
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.security.base.toolbar.ActivityToolBar
import com.tuya.smrat.protection.R
import unnamed.BaseActivity

internal class ServerPlanActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protection_activity_server_plan)
        initToolbar()
        setListeners()
    }

    /**
     * Must run after setContentView, because findViewById looks the toolbar up in the inflated
     * layout.
     */
    private fun setListeners() {
        findViewById<ActivityToolBar>(R.id.protection_server_plan_tool_bar).setLeftImageOnClickListener(this)
    }

    private fun initToolbar() {
        val toolBar = findViewById<ActivityToolBar>(R.id.protection_server_plan_tool_bar)
        toolBar.centerTitle = getString(R.string.home_security_service_plan)
        toolBar.setLeftImageRes(R.drawable.protection_ic_back)
        toolBar.setRightText("")
    }

    override fun getPageName(): String {
        return javaClass.simpleName
    }

    override fun onClick(v: View?) {
        ViewTrackerAgent.onClick(v)
        when (v?.id) {
            R.id.toolbar_left_iv -> finish()
            else -> { }
        }
    }

}
