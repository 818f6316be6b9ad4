/*
 * Shows and edits the push notification settings of the current home: a list of config rows and
 * switches, plus an optional header with sound, vibration and do-not-disturb controls. onCreate
 * reads the config type and title from the intent, builds the header, requests data from
 * NotifySettingViewModel, wires listeners and then observes the view model's LiveData. User
 * actions call view model update or restore methods. A successful result triggers a fresh config
 * list load. An error dismisses the loading indicator and rolls back the control that was last
 * changed, using the fields mSwitchPosition, switchOn and pushConfigType. Config type 1 gets a
 * plain divider header; any other type gets the full header, whose switch values are fetched again
 * on each resume after the first.
 */
package com.tuya.smrat.protection.ui.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.security.base.adapter.BaseQuickAdapter
import com.tuya.security.base.adapter.entity.MultiItemEntity
import com.tuya.security.base.toolbar.ActivityToolBar
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.optimus.security.base.api.bean.message.PushConfigBean
import com.tuya.smart.optimus.security.base.api.bean.message.PushSwitchBean
import com.tuya.smart.uispecs.component.SwitchButton
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.bean.PushConfigExtBean
import com.tuya.smrat.protection.bean.PushConfigType
import com.tuya.smrat.protection.bean.PushSwitchExtBean
import com.tuya.smrat.protection.listeners.ITuyaSwitchOnListener
import com.tuya.smrat.protection.viewModel.NotifySettingViewModel
import unnamed.BaseActivity
import unnamed.PushConfigAdapter
import unnamed.LoadingHelper
import unnamed.RouteNavigator
import unnamed.ServiceFactory
import unnamed.ToastUtils
import unnamed.ViewModelLocator

class PushConfigActivity : BaseActivity(), View.OnClickListener,
        ITuyaSwitchOnListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Obtained lazily; it is first touched in loadData during onCreate, after the content view is
     * set.
     */
    private val viewModel by lazy {
        ViewModelLocator.obtain(this, NotifySettingViewModel::class.java)
    }

    /**
     * Starts empty and is filled only by the multiItems observer.
     */
    private val mAdapter: PushConfigAdapter by lazy {
        ServiceFactory.createPushConfigAdapter(arrayListOf<MultiItemEntity>())
    }

    /**
     * Assigned only when configType is not 1. Readers either sit behind that same check or run on
     * do-not-disturb data, and the shown code loads that data only for those types.
     */
    private lateinit var mHeaderView: View
    /**
     * Read from the intent extras. The value 1 selects the variant without the header controls.
     */
    private var configType = 0
    private var title = ""
    /**
     * Records which control was changed last, so the notDisturbError observer knows which one to
     * roll back.
     */
    private var pushConfigType = PushConfigType.NORMAL
    /**
     * The value the last list switch change asked for. toggleSwitchValue writes the opposite of it
     * back into the row.
     */
    private var switchOn = true
    /**
     * Adapter position of the last touched row. The list scrolls back to it after every reload.
     */
    private var mSwitchPosition = 0
    /**
     * Skips the reload on the first onResume, because loadData already requested the same data.
     */
    private var resumedOnce = false
    private lateinit var absFamilyService: AbsFamilyService

    override fun getPageName() = PushConfigActivity::class.java.name

    /**
     * initViews must run before bindListeners, because it assigns mHeaderView, which bindListeners
     * reads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protection_activity_push_config)
        initViews()
        loadData()
        bindListeners()
        observeData()
    }

    private fun initViews() {
        val bundle = intent.extras
        // getInt returns 0 when the key is missing, which selects the full header layout.
        configType = bundle.getInt("config_type")
        title = bundle.getString("config_title")

        findViewById<ActivityToolBar>(R.id.push_config_toolbar).apply {
            this.centerTitle = title
            this.setLeftImageOnClickListener(this@PushConfigActivity)
        }
        findViewById<RecyclerView>(R.id.push_config_recycler_view)
                .run {
                    this.layoutManager = LinearLayoutManager(this@PushConfigActivity)
                    this.adapter = this@PushConfigActivity.mAdapter
                }
        if (configType == 1) {
            val line = View.inflate(this, R.layout.protection_item_push_config_header_line, null)
            mAdapter.addHeaderView(line)
        } else {
            //设置header
            mHeaderView = View.inflate(this, R.layout.protection_item_push_config_header_view, null)
            mAdapter.addHeaderView(mHeaderView)
        }
    }

    /**
     * Shows the loading indicator and asks for the config list. For types other than 1, it also
     * asks for the "customizeConfig" do-not-disturb data. The observers for multiItems, configList
     * or an error later dismiss the indicator.
     */
    private fun loadData() {
        absFamilyService = ServiceFactory.findService(AbsFamilyService::class.java)
        absFamilyService.let {
            LoadingHelper.show(this)
            val homeId = absFamilyService.getCurrentHomeId()
            viewModel.loadConfigList(homeId,
                    viewModel.getSwitchTypeName(configType), "")
            if (configType != 1) {
                viewModel.run {
                    this.loadNotDisturbConfig(absFamilyService.getCurrentHomeId(), this.getSwitchTypeName(configType),
                            "customizeConfig")
                }
            }
        }
    }

    private fun bindListeners() {
        mAdapter.apply {
            this.setSwitchOnListener(this@PushConfigActivity)
            this.onItemChildClickListener = this@PushConfigActivity
        }
        // The do-not-disturb text exists only in the full header, so the click listener is set
        // under the same type check.
        if (configType != 1) {
            mHeaderView.findViewById<TextView>(R.id.push_config_disturb_tv)
                    .setOnClickListener(this)
        }
    }

    private fun observeData() {
        viewModel.run {
            this.errorMessage.observe(this@PushConfigActivity, Observer {
                LoadingHelper.dismiss()
                ToastUtils.showToast(this@PushConfigActivity, it)
            })
            // Replaces the adapter data and expands every group. It then scrolls to
            // mSwitchPosition, so after a reload caused by a change, the user stays at the row
            // they touched.
            multiItems.observe(this@PushConfigActivity, Observer {
                LoadingHelper.dismiss()
                mAdapter.setNewData(it)
                mAdapter.expandAll()
                findViewById<RecyclerView>(R.id.push_config_recycler_view)
                        .scrollToPosition(mSwitchPosition)
            })
            // The list content itself is unused here; this observer only ends the loading state.
            configList.observe(this@PushConfigActivity, EmptyListObserver)

            // After a switch update succeeds, the list is fetched again so the rows show the
            // stored values.
            configUpdateResult.observe(this@PushConfigActivity, Observer {
                LoadingHelper.show(this@PushConfigActivity)
                viewModel.loadConfigList(absFamilyService.getCurrentHomeId(),
                        viewModel.getSwitchTypeName(configType), "")
            })

            // Rolls back the last change without sending a new request. setCheckedNoEvent keeps
            // the header switch listeners from firing another update. Example: with switchList
            // values [1, 0] and pushConfigType SOUND, the sound button is set back to checked.
            notDisturbError.observe(this@PushConfigActivity, Observer {
                LoadingHelper.dismiss()
                ToastUtils.showToast(this@PushConfigActivity, it)
                val pushConfigDisturbs = viewModel.notDisturbList.value
                if (pushConfigDisturbs != null && pushConfigDisturbs.size > 0) {
                    val switchList = pushConfigDisturbs[0].switchList
                    when (pushConfigType) {
                        PushConfigType.NORMAL -> toggleSwitchValue()

                        PushConfigType.SOUND -> {
                            if (switchList.size > 0) {
                                if (switchList[0].value == 0) {
                                    mHeaderView.findViewById<SwitchButton>(R.id.push_config_sound_switch_btn)
                                            .setCheckedNoEvent(false)
                                } else {
                                    mHeaderView.findViewById<SwitchButton>(R.id.push_config_sound_switch_btn)
                                            .setCheckedNoEvent(true)
                                }
                            }
                        }
                        PushConfigType.VIBRATION -> {
                            if (switchList.size > 1) {
                                if (switchList[1].value == 0) {
                                    mHeaderView.findViewById<SwitchButton>(R.id.push_config_vibrate_switch_btn)
                                            .setCheckedNoEvent(false)
                                } else {
                                    mHeaderView.findViewById<SwitchButton>(R.id.push_config_vibrate_switch_btn)
                                            .setCheckedNoEvent(true)
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }

            })
            // After a restore to defaults, the list is reloaded the same way as after an update.
            restoreResult.observe(this@PushConfigActivity,
                    Observer {
                        LoadingHelper.show(this@PushConfigActivity)
                        viewModel.loadConfigList(absFamilyService.getCurrentHomeId(),
                                viewModel.getSwitchTypeName(configType), "")
                    })

            // Binds the header switches only when the first config has at least one switch.
            notDisturbList.observe(this@PushConfigActivity, Observer {
                if (it != null && it.isNotEmpty()) {
                    val list = it[0].switchList
                    if (list.isNotEmpty()) {
                        bindSwitches(it[0].switchList)
                    }
                }
            })
        }
    }

    /**
     * Stateless, so a single shared object can observe configList.
     */
    private object EmptyListObserver : Observer<ArrayList<PushConfigBean>> {
        override fun onChanged(list: ArrayList<PushConfigBean>?) {
            LoadingHelper.dismiss()
        }
    }

    /**
     * The toolbar back image closes the screen. The do-not-disturb text opens the
     * "securityDonotDisturb" route. The bundle carries the last switch of the first config,
     * serialized as JSON, together with the config type.
     */
    override fun onClick(v: View?) {
        ViewTrackerAgent.onClick(v)
        when (v?.id) {
            R.id.toolbar_left_iv -> finish()

            R.id.push_config_disturb_tv -> {
                val list = viewModel.notDisturbList.value
                if (list != null && list.size > 0 && list[0].switchList.isNotEmpty()) {
                    val noDisturb = list[0]
                    // SwitchList的最后一项value就是免打扰的开关, 其余的为普通开关
                    val switchList = noDisturb.switchList
                    // The last switch is always taken as the no-disturb one; a config without
                    // switches leaves the tap unanswered.
                    val disturbBean = switchList[switchList.size - 1]

                    Bundle().run {
                        this.putString("KEY_DISTURB", JSON.toJSONString(disturbBean))
                        this.putInt("config_type", configType)
                        RouteNavigator.navigate(RouteNavigator.buildRoute(this@PushConfigActivity,
                                "securityDonotDisturb",
                                this))
                    }
                }
            }

        }
    }

    /**
     * A tap on a row's reset text records the row position for scrolling, then asks the view model
     * to restore defaults for that row's bizKey. The row at that position is expected to be a
     * PushConfigExtBean.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view?.id) {
            R.id.push_config_header_reset_tv -> {
                mSwitchPosition = position
                val data = viewModel.multiItems.value
                if (data == null || data.isEmpty()) {
                    return
                }
                LoadingHelper.show(this)
                val extBean = data[position] as PushConfigExtBean
                viewModel.restoreDefaultConfig(absFamilyService.getCurrentHomeId(),
                        viewModel.getSwitchTypeName(configType), extBean.bizKey)
            }
        }
    }


    override fun onSwitchFailed(position: Int) {
        updateSwitch(position, 1)
    }

    override fun onSwitchSuccess(position: Int) {
        updateSwitch(position, 0)
    }

    // 0是关,1是开
    private fun updateSwitch(position: Int, on: Int) {
        // Records the position and requested state before the bounds check, so later rollback and
        // scrolling refer to this row. Example: on = 1 makes switchOn true.
        mSwitchPosition = position
        switchOn = on == 1

        val data = viewModel.multiItems.value
        if (data == null || data.isEmpty()) {
            return
        }
        if (position > data.size || position < 0) {
            return
        }

        // The loading indicator is shown before the type check. An update is sent only for
        // PushSwitchExtBean rows, using that row's type and the given value.
        LoadingHelper.show(this)
        val extBean = data[position]
        if (extBean is PushSwitchExtBean) {
            pushConfigType = PushConfigType.NORMAL
            viewModel.updateConfigSwitch(absFamilyService.getCurrentHomeId(),
                    viewModel.getSwitchTypeName(configType), extBean.type, on)
        }
    }

    /**
     * Writes the opposite of switchOn into the row at mSwitchPosition. Example: switchOn true sets
     * value 0. The list is then republished through setMultiItems, so the multiItems observer
     * redraws it.
     */
    private fun toggleSwitchValue() {
        val list = viewModel.multiItems.value
        if (list == null || list.isEmpty()) {
            return
        }
        val extBean = list[mSwitchPosition]
        if (extBean is PushSwitchExtBean) {
            if (switchOn) {
                extBean.value = 0
            } else {
                extBean.value = 1
            }
        }
        list[mSwitchPosition] = extBean
        viewModel.setMultiItems(list)
    }

    /**
     * 0是关,1是开
     */
    private fun bindSwitches(switches: List<PushSwitchBean>) {
        // switches[0] drives the sound button and switches[1] the vibration button. A value of 1
        // means checked. The initial state is set without events, so binding does not send
        // updates.
        if (switches.isNotEmpty()) {
            mHeaderView.findViewById<SwitchButton>(R.id.push_config_sound_switch_btn)
                    .setCheckedNoEvent(switches[0].value == 1)
        }
        if (switches.size > 1) {
            mHeaderView.findViewById<SwitchButton>(R.id.push_config_vibrate_switch_btn)
                    .setCheckedNoEvent(switches[1].value == 1)
        }

        // Each call installs listeners that capture this switches list. A toggle sets
        // pushConfigType first, so a later error rolls back the right button. It then sends 1 or 0
        // for that switch's type.
        mHeaderView.findViewById<SwitchButton>(R.id.push_config_sound_switch_btn)
                .setOnCheckedChangeListener { button, isChecked ->
                    ViewTrackerAgent.onCheckedChanged(button, isChecked)
                    pushConfigType = PushConfigType.SOUND

                    LoadingHelper.show(this@PushConfigActivity)
                    if (switches.isNotEmpty()) {
                        if (isChecked) {
                            viewModel.updateConfigSwitch(absFamilyService.getCurrentHomeId(),
                                    viewModel.getSwitchTypeName(configType),
                                    switches[0].type, 1)
                        } else {
                            viewModel.updateConfigSwitch(absFamilyService.getCurrentHomeId(),
                                    viewModel.getSwitchTypeName(configType),
                                    switches[0].type, 0)
                        }
                    }
                }
        mHeaderView.findViewById<SwitchButton>(R.id.push_config_vibrate_switch_btn)
                .setOnCheckedChangeListener { button, isChecked ->
                    ViewTrackerAgent.onCheckedChanged(button, isChecked)
                    pushConfigType = PushConfigType.VIBRATION
                    LoadingHelper.show(this@PushConfigActivity)
                    if (switches.size > 1) {
                        if (isChecked) {
                            viewModel.updateConfigSwitch(absFamilyService.getCurrentHomeId(),
                                    viewModel.getSwitchTypeName(configType),
                                    switches[1].type, 1)
                        } else {
                            viewModel.updateConfigSwitch(absFamilyService.getCurrentHomeId(),
                                    viewModel.getSwitchTypeName(configType),
                                    switches[1].type, 0)
                        }
                    }
                }
    }

    /**
     * Fetches the header switch values again when the screen returns to the front. This shows
     * changes made elsewhere, for example on the do-not-disturb screen opened from onClick.
     */
    override fun onResume() {
        super.onResume()
        // 重新拉取免打扰开关的值
        if (resumedOnce && configType != 1) {
            viewModel.run {
                this.loadNotDisturbConfig(absFamilyService.getCurrentHomeId(),
                        this.getSwitchTypeName(configType),
                        "customizeConfig")
            }
        }
        resumedOnce = true
    }
}
