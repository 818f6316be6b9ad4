/*
 * Shows the security mode settings screen and sends taps on its rows to follow-up screens.
 * onCreate inflates the layout, reads the "state" string passed by the caller, sets up the toolbar
 * and then registers this activity as the click handler for the rows and toolbar controls. onClick
 * reports each tap to the view tracker. The home and away rows then open a device list screen, and
 * their delay rows open a delay screen, each passing a type code and the stored state.
 */
package com.tuya.smrat.protection.ui.activity

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.security.base.toolbar.ActivityToolBar
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.viewModel.ProtectionViewModel
import unnamed.BaseActivity
import unnamed.TrackerManager
import unnamed.ViewModelLocator

/**
 * @function:模式设置
 */
class ModeSettingActivity : BaseActivity(), View.OnClickListener{

    /**
     * Holds the caller's "state" extra. It is filled in onCreate before any listener is bound, so
     * every click handler forwards the value that was read.
     */
    private var state = ""
    /**
     * Built on first access through the factory from ViewModelLocator and scoped to this activity.
     */
    private val viewModel: ProtectionViewModel by lazy {
        ViewModelProviders.of(this, ViewModelLocator.factory).get(ProtectionViewModel::class.java)
    }

    override fun getPageName() = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protection_activity_mode_setting)
        // Runs before bindClickListeners so no click can forward the empty default.
        readStateFromIntent()
        initToolBar()
        initData()
        bindClickListeners()
    }

    private fun readStateFromIntent() {
        state = intent.getStringExtra("state")
    }

    private fun initToolBar() {
        findViewById<ActivityToolBar>(R.id.protection_tool_bar).apply {
            setCenterTitle(getString(R.string.hs_security_modes))
            setLeftImageRes(R.drawable.protection_ic_back)
            // Leaves the right-hand toolbar text blank.
            setRightText("")
        }
    }

    private fun bindClickListeners() {
        findViewById<RelativeLayout>(R.id.mode_setting_disarmed_rl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.mode_setting_home_rl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.mode_setting_away_rl).setOnClickListener(this)
        // Toolbar taps also reach onClick, where they are matched by toolbar_left_iv and
        // toolbar_right_tv.
        findViewById<ActivityToolBar>(R.id.protection_tool_bar).setLeftImageOnClickListener(this)
        findViewById<ActivityToolBar>(R.id.protection_tool_bar).setsetRightTextOnClickListener(this)
        findViewById<RelativeLayout>(R.id.mode_setting_home_delay_rl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.mode_setting_away_delay_rl).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Every tap is reported here before dispatch, including taps on rows whose branch does
        // nothing further.
        ViewTrackerAgent.onClick(v)
        // A null view gives a null id, which matches no branch.
        val id = v?.id
        when (id) {
            R.id.mode_setting_disarmed_rl -> {
            }

            // "type" is "1" for the home rows and "2" for the away rows. For example, tapping the
            // away delay row opens ModeSettingDelayActivity with type "2" plus the stored state.
            R.id.mode_setting_home_rl -> {
                // Each navigating row also sends its own fixed event key to TrackerManager.
                TrackerManager.getInstance().trackEvent("4bb9e790a680c141696a0549bb9d861a")
                var intent = Intent(this, ModeSettingDeviceListActivity::class.java)
                intent.putExtra("type", "1")
                intent.putExtra("state", state)
                startActivity(intent)
            }

            R.id.mode_setting_away_rl -> {
                TrackerManager.getInstance().trackEvent("8bb7e2cd71dbdbb4a088560809fc80d4")
                var intent = Intent(this, ModeSettingDeviceListActivity::class.java)
                intent.putExtra("type", "2")
                intent.putExtra("state", state)
                startActivity(intent)
            }

            R.id.mode_setting_home_delay_rl -> {
                TrackerManager.getInstance().trackEvent("e89abdfdce9b00c2723fae189007efa1")
                var intent = Intent(this, ModeSettingDelayActivity::class.java)
                intent.putExtra("type", "1")
                intent.putExtra("state", state)
                startActivity(intent)
            }

            R.id.mode_setting_away_delay_rl -> {
                TrackerManager.getInstance().trackEvent("fbf41e96584a52ec49d33f90ce04b327")
                var intent = Intent(this, ModeSettingDelayActivity::class.java)
                intent.putExtra("type", "2")
                intent.putExtra("state", state)
                startActivity(intent)
            }

            R.id.toolbar_left_iv -> {
                // The back icon only closes this screen.
                finish()
            }

            R.id.toolbar_right_tv -> {
            }
        }
    }

    private fun initData() {


    }
}
