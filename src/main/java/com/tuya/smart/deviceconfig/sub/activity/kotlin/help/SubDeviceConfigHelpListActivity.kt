/*
 * Lists help categories for one gateway and opens the chosen category's help page in a web view.
 * initData reads the gateway id and asks the presenter to load categories. They come back through
 * showCategories, are filtered into mDataSource and are redrawn by the adapter. The screen
 * registers on the SDK event bus in onCreate and unregisters in onDestroy.
 */
package com.tuya.smart.deviceconfig.sub.activity.kotlin.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean
import com.tuya.smart.deviceconfig.result.activity.ConfigDeviceWebViewActivity
import com.tuya.smart.deviceconfig.sub.activity.kotlin.search.SubDeviceConfigSearchActivity
import com.tuya.smart.sdk.TuyaSdk

import kotlinx.android.synthetic.main.config_activity_device_config_help.*

import unnamed.ActivatorEvent
import unnamed.BaseMvpActivity
import unnamed.HelpCategoryAdapter
import unnamed.HelpListPresenter
import unnamed.SpaceItemDecoration

class SubDeviceConfigHelpListActivity: BaseMvpActivity<HelpListPresenter>(), Contract.View {

    private var gatewayId: String? = null
    private val mDataSource = ArrayList<CategoryLevelThirdBean>()
    /**
     * Assigned in initView; setupListeners reads it, so setupListeners must run after initView or
     * the lateinit access throws.
     */
    private lateinit var mAdapter: HelpCategoryAdapter

    override fun getLayoutId(): Int {
        return R.layout.config_activity_device_config_help
    }

    override fun initPresenter() {
        mPresenter = HelpListPresenter(this, this)
    }

    override fun setupToolbar() {
        initToolbar()
        setTitle(R.string.config_sub_device_help_list_title)
    }

    override fun initData() {
        gatewayId = intent.getStringExtra("gateway_id")
        // A missing extra is sent as an empty string rather than null.
        mPresenter?.loadCategories(gatewayId ?: "")
    }

    override fun initView() {
        mAdapter = HelpCategoryAdapter(mDataSource)
        rv.apply {
            addItemDecoration(SpaceItemDecoration(3))
            layoutManager = LinearLayoutManager(this@SubDeviceConfigHelpListActivity)
            adapter = this@SubDeviceConfigHelpListActivity.mAdapter
        }
    }


    override fun setupListeners() {
        mAdapter.setOnItemClickListener {
            val intent = Intent(this@SubDeviceConfigHelpListActivity, ConfigDeviceWebViewActivity::class.java)
            intent.apply {
                // it is the clicked position, used as an index into mDataSource, the list the
                // adapter was built from and showCategories fills.
                putExtra("Uri", mDataSource[it].display.zigsubHelpUrl)
                putExtra("extra_from_base_handle_config", true)
            }
            startActivityForResult(intent, 1)
        }

        setDisplayLeftFirstIcon{
            ViewTrackerAgent.onClick(it)
            finish()
        }
    }

    override fun showCategories(list: List<CategoryLevelThirdBean>) {
        // Clearing first makes each call replace the list instead of appending to the previous
        // result.
        mDataSource.clear()
        // For example, capability 0x1000 (4096) passes both checks and is kept, 0x1001 is dropped
        // because its lowest bit is set, and 0x0800 is dropped because masking with 0x1000 gives
        // 0.
        list.forEach {
            // keep only entries with icon and name, bit 0x1000 set and bit 1 cleared
            if (!TextUtils.isEmpty(it.icon) && !TextUtils.isEmpty(it.name)
                && (it.capability and 0x1000) > 1 && ((it.capability and 1) < 1)) {
                mDataSource += it
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TuyaSdk.getEventBus().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        TuyaSdk.getEventBus().unregister(this)
    }

    /**
     * Any ActivatorEvent finishes this screen; only the action pushActivatorEZModeView first
     * starts the search screen with the same gateway id, which may be null.
     */
    fun onEvent(model: ActivatorEvent) {
        if ("pushActivatorEZModeView" == model.action) {
            SubDeviceConfigSearchActivity.start(this@SubDeviceConfigHelpListActivity, gatewayId)
        }
        finish()
    }

    companion object Navigator {
        /**
         * Stores the id under gateway_id, the key initData reads back.
         */
        fun start(ctx: Context, gatewayId: String?) {
            val intent = Intent(ctx, SubDeviceConfigHelpListActivity::class.java)
            intent.putExtra("gateway_id", gatewayId)
            ctx.startActivity(intent)
        }
    }
}
