/*
 * Shows a screen with a toolbar titled "Garages" above a vertical list backed by a lazily created
 * adapter that starts with an empty list. Tapping the toolbar's left image closes the screen.
 */
package com.tuya.smrat.protection.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.security.base.toolbar.ActivityToolBar
import com.tuya.smrat.protection.R
import unnamed.BaseActivity
import unnamed.ServiceFactory

class GaragesOperateActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created on its first use in initViews; nothing on this screen adds items to it.
     */
    private val mGaragesAdapter by lazy { ServiceFactory.createLocksAdapter(ArrayList()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protection_activity_garages_operate)
        initData()
        initViews()
        initListeners()
    }

    private fun initViews() {
        val toolBar = findViewById<ActivityToolBar>(R.id.protection_garages_tool_bar)
        toolBar.setCenterTitle("Garages")
        val recyclerView = findViewById<RecyclerView>(R.id.protection_garages_recycler_view)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(mGaragesAdapter)
    }

    private fun initListeners() {
        val toolBar = findViewById<ActivityToolBar>(R.id.protection_garages_tool_bar)
        // The left image is the only toolbar control that gets a click handler.
        toolBar.setLeftImageOnClickListener(this)
    }

    override fun onClick(v: View?) {
        ViewTrackerAgent.onClick(v)
        when (v?.id) {
            // The screen finishes without setting a result.
            R.id.toolbar_left_iv -> {
                finish()
            }
        }
    }

    private fun initData() {

    }

    override fun getPageName(): String = javaClass.simpleName
}
