package com.tuya.smart.deviceconfig.base.activity

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import com.tuya.smart.deviceconfig.R
import unnamed.BaseActivity
import unnamed.TitleBarAction

/** Base of the add-device screens: their layout, bar, views and pages, set up in that order. */
abstract class ConfigBaseActivity : BaseActivity() {
    abstract fun getLayoutId(): Int

    protected abstract fun initViews()

    protected abstract fun initPages()

    /**
     * The layout is set before the toolbar and views are looked up, and views exist before pages
     * are built on them. Reordering these calls would look up views that are not there yet.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        setupToolbar()
        initViews()
        initPages()
    }

    /** The bar's own setup, which a screen's setupToolbar starts with. */
    fun initToolbar() = super.setupToolbar()

    /**
     * Takes over the red save slot on the right of the bar and relabels it with the action's
     * label.
     */
    fun setDisplayRightIconFirst(action: TitleBarAction, listener: View.OnClickListener) =
        setDisplayRightRedSave(listener).apply { setText(action.label) }

    /** Shows the pager's tabs above it and returns them. */
    fun setPagerTabShow(pager: ViewPager): View = findViewById<TabLayout>(R.id.config_tabs).apply { setupWithViewPager(pager) }

    override fun getPageName(): String = javaClass.simpleName
}
