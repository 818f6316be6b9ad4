/*
 * Runs a sub-device search for the gateway id passed in the intent and draws each found device at
 * the rectangle it is given. initView starts the ripple animation, and it starts the presenter
 * search only when readGatewayId, run from initData, has supplied an id. It also shows the tips
 * panel unless the ZigBee arm mode is DISARMED or EMPTY. Each addScannedDevice call with a rect
 * adds one device view, reveals the Complete button, hides the help link and stops the ripple.
 * Complete then swaps in NearbyDeviceFragment and stops the search.
 */
package com.tuya.smart.deviceconfig.sub.activity.kotlin.search

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.deviceconfig.sub.activity.kotlin.help.SubDeviceConfigHelpListActivity
import com.tuya.smart.zigbee.ZigBeeService

import kotlinx.android.synthetic.main.config_activity_sub_device_config_search.*

import unnamed.BaseMvpActivity
import unnamed.MicroContextHolder
import unnamed.NearbyDeviceFragment
import unnamed.SubDeviceConfigSearchPresenter
import unnamed.ArmMode

class SubDeviceConfigSearchActivity: BaseMvpActivity<SubDeviceConfigSearchPresenter>(), Contract.View {

    private var gatewayId: String? = null

    private var zigBeeService: ZigBeeService? = null

    override fun getLayoutId(): Int {
        return R.layout.config_activity_sub_device_config_search
    }

    override fun initPresenter() {
        mPresenter = SubDeviceConfigSearchPresenter(this, this)
    }

    override fun setupToolbar() {
        initToolbar()
        setTitle(R.string.config_sub_device_search_config_title)
    }

    override fun initData() {
        readGatewayId()
    }

    override fun setupListeners() {
        // 查看帮助
        tvConfigSeeHelp.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            // Passes the same gateway id, so the help screen can reopen this search screen for
            // that gateway.
            SubDeviceConfigHelpListActivity.start(this@SubDeviceConfigSearchActivity, gatewayId)
        }

        btnComplete.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            // The button hides before the fragment replaces rlContainer's content, and stopSearch
            // ends both the ripple and the presenter search.
            btnComplete.visibility = View.GONE
            supportFragmentManager.beginTransaction().replace(R.id.rlContainer, NearbyDeviceFragment()).commit()
            setTitle(R.string.config_nearby_add_device_title)
            stopSearch()
        }

        setDisplayLeftFirstIcon{
            ViewTrackerAgent.onClick(it)
            finish()
        }
    }

    override fun initView() {
        startSearch()
        // The lookup can yield null; getArmMode then gives null, which falls to else and shows the
        // tips.
        zigBeeService = MicroContextHolder.getMicroContext().findServiceByInterface<ZigBeeService>(ZigBeeService::class.java.name)

        when (zigBeeService?.getArmMode()) {
            ArmMode.DISARMED -> rl_add_device_tips.visibility = View.GONE
            ArmMode.EMPTY -> rl_add_device_tips.visibility = View.GONE
            else -> rl_add_device_tips.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun addScannedDevice(configBean: DeviceScanConfigBean, rules: Rect?, count: Int) {
        // With null rules no view is added and the ripple keeps running; only the count text below
        // is updated.
        if (rules != null) {
            val buttonParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            val view = View.inflate(this, R.layout.config_item_free_device, null)
            val deviceImage: SimpleDraweeView = view.findViewById(R.id.config_scan_img)
            val desTv: TextView = view.findViewById(R.id.tv_config_scan_name)
            // An icon URL wins; otherwise device types 2, 4, 5, 6 and 7 get the Bluetooth
            // drawable, 3 gets config_bitmap, and any other type gets no image.
            if (!TextUtils.isEmpty(configBean.deviceConfigIcon)) {
                deviceImage.setImageURI(configBean.deviceConfigIcon)
            } else when (configBean.deviceType) {
                4, 5, 7, 2, 6 -> {
                    deviceImage.setBackgroundResource(R.drawable.bluetooth_device_icon)
                }
                3 -> {
                    deviceImage.setBackgroundResource(R.drawable.config_bitmap)
                }
            }

            if (!TextUtils.isEmpty(configBean.deviceConfigName)) {
                desTv.text = configBean.deviceConfigName
            }
            // Left margin is the rect's left plus 10 and top is its top, so a rect at (100, 40)
            // places the item at left 110, top 40, with right margin 10.
            buttonParams.setMargins(rules.left + 10, rules.top, 10, 0)
            rlRectContainer.addView(view, buttonParams)
            btnComplete.visibility = View.VISIBLE
            tvConfigSeeHelp.visibility = View.GONE
            mRippleView.stopRipple() // 停掉动画
        }
        // Runs on every call, with or without rules; count fills the format argument of the
        // success tip.
        tvConfigFreeTip.text = java.lang.String.format(getString(R.string.config_sub_device_search_config_success_tip), count)
    }


    private fun startSearch() {
        mRippleView.startRipple()
        gatewayId?.let { mPresenter?.startSearch(it) }
    }

    private fun stopSearch() {
        mRippleView.stopRipple()
        mPresenter?.stopSearch()
    }

    private fun readGatewayId() {
        gatewayId = intent.getStringExtra("gateway_id")
    }

    companion object Navigator {
        fun start(ctx: Context, gatewayId: String?) {
            val intent = Intent(ctx, SubDeviceConfigSearchActivity::class.java)
            intent.putExtra("gateway_id", gatewayId)
            ctx.startActivity(intent)
        }
    }
}
