/*
 * Lists the current home's camera devices (category "sp") under a header pager of cloud service
 * plans, and lets the user bind a camera to the plan on the visible page or unbind it. onCreate
 * builds the views, fills one row per camera from the SDK's cached device list, and registers a
 * shared DP listener on each camera. It then observes the view model. Each onResume refetches the
 * cloud service, and its observer refreshes the pager and rows, then asks for bind status of every
 * row's uuid. When a device reports DP "186" as a Boolean after a bind request, a 30-second
 * countdown locks that row's button. countDownDisposes is keyed by adapter position (row index +
 * 1, because of the header) and is shared by startCountDown, the cloud observer and
 * disposeFinishedCountDowns.
 */
package com.tuya.smrat.protection.ui.activity

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.security.base.adapter.BaseQuickAdapter
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.panelcaller.api.AbsPanelCallerService
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.tysecurity.bean.CameraNewBindBean
import com.tuya.smart.tysecurity.bean.CloudBindServiceBean
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.bean.BindVideoCameraBean
import com.tuya.smrat.protection.bean.DisposeBean
import com.tuya.smrat.protection.viewModel.VideoCloudStorageViewModel
import com.tuya.smrat.protection.widget.CustomViewpager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.protection_activity_ai_bind.*
import kotlinx.android.synthetic.main.protection_item_ai_bind_header.view.*

import unnamed.BaseActivity
import unnamed.CameraBindAdapter
import unnamed.CloudBindRouter
import unnamed.DevUpdateListener
import unnamed.AiDetailPageAdapter
import unnamed.LoadingHelper
import unnamed.SecuritySdkProvider
import unnamed.ServiceFactory
import unnamed.ToastUtils
import unnamed.ViewModelLocator

/**
 * Serves as the header pager's page listener and as the camera adapter's item and child-click
 * listener.
 */
class AIBindActivity : BaseActivity(), ViewPager.OnPageChangeListener,
    BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    private val viewModel by lazy { ViewModelLocator.obtain(this@AIBindActivity, VideoCloudStorageViewModel::class.java) }

    /**
     * Taken from the "type" extra, or empty when missing. Only "cloud_30" and "cloud_14" make the
     * cloud observer move the pager; any other value leaves it where it is.
     */
    private lateinit var cloudType: String
    /**
     * Inflated without a parent and added as the adapter's header, so a row at data index i sits
     * at adapter position i + 1.
     */
    private val headerView by lazy {
        View.inflate(this@AIBindActivity,
            R.layout.protection_item_ai_bind_header,
            null)
    }

    /**
     * Used as an index into the key order of the max-device-count map to pick the plan key for
     * bind and unbind calls.
     */
    private var currentPageIndex = 0
    /**
     * Starts with empty maps and list; the cloudBindService observer fills it.
     */
    private val detailPageAdapter by lazy {
        AiDetailPageAdapter(this@AIBindActivity,
            LinkedHashMap(),
            LinkedHashMap(),
            ArrayList())
    }

    private lateinit var cameraList: List<DeviceBean>
    /**
     * Data index of the row whose bind is pending, or -1 when none; startCountDown reads it, so it
     * must be set before the device's DP arrives.
     */
    private var selectedPosition = -1
    /**
     * Keyed by adapter position as a string, e.g. row 0 → "1"; each value holds the timer's
     * disposable and its last tick.
     */
    private val countDownDisposes = HashMap<String, DisposeBean>()
    private val cameraAdapter by lazy { CameraListFactory.createCameraList() }
    private lateinit var familyService: AbsFamilyService
    private lateinit var panelCallerService: AbsPanelCallerService
    /**
     * One instance is registered on every camera, so a report from any camera is handled the same
     * way.
     */
    private val devListener by lazy {
        object : DevUpdateListener() {
            override fun onDpUpdate(devId: String, dpStr: String) {
                val configMap = detailPageAdapter.getLangMap()
                // Ignores DP reports until the cloud lang map has the face-recognition entry.
                if (configMap?.containsKey("tuya_camera_ai_face_recognition") == true) {
                    val dps = JSON.parseObject<LinkedHashMap<String, Any>>(dpStr,
                        DpMapTypeReference())
                    // Only DP "186" is looked at; a Boolean of either value counts as the bind
                    // result.
                    val value = dps["186"]
                    if (value is Boolean) {
                        viewModel.fetchCloudService(familyService.currentHomeId, 2)
                        LoadingHelper.hideLoading()
                        // The countdown reads selectedPosition, so it runs before the reset; binds
                        // started from handleOpenedCamera leave it at -1 and get no countdown.
                        if (selectedPosition >= 0) {
                            startCountDown()
                            selectedPosition = -1
                        }
                        // Only cameraList is reassigned here; adapter rows are not rebuilt.
                        loadCameraList()
                    }
                }
            }
        }
    }

    override fun getPageName(): String {
        return AIBindActivity::class.java.name
    }

    /**
     * initData must run before anything that reads the lateinit familyService or cameraList,
     * including onResume and the click handlers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protection_activity_ai_bind)
        initViews()
        initData()
        bindListeners()
        observeViewModel()
    }

    private fun initViews() {
        // 40 px gap between plan pages, with up to three pages kept alive on each side.
        headerView.vp_ai_detail.setPageMargin(40)
        headerView.vp_ai_detail.setOffscreenPageLimit(3)
        headerView.vp_ai_detail.adapter = detailPageAdapter
        // The header is added before the adapter is bound, giving the one-position offset used by
        // the countdown keys.
        cameraAdapter.addHeaderView(headerView)
        findViewById<RecyclerView>(R.id.ai_bind_rv).run {
            layoutManager = LinearLayoutManager(this@AIBindActivity)
            adapter = cameraAdapter
            cameraAdapter.bindToRecyclerView(this)
        }
    }

    private fun initData() {
        // Null-safe read; a missing extra becomes the empty string.
        cloudType = intent.getStringExtra("type") ?: ""
        familyService = ServiceFactory.findService(AbsFamilyService::class.java)
        panelCallerService = ServiceFactory.findService(AbsPanelCallerService::class.java)

        val bindVideoCameraBeanList: MutableList<BindVideoCameraBean> =
            ArrayList<BindVideoCameraBean>()

        // Must run before cameraList is read below.
        loadCameraList()

        if (cameraList.isNotEmpty()) {
            headerView.tv_empty.setVisibility(View.GONE)
            for (deviceBean in cameraList) {
                val roomBean = TuyaHomeSdk.getDataInstance()
                    .getDeviceRoomBean(deviceBean.devId)
                // Row i matches cameraList[i]. The room name is empty when the device has no room
                // bean, and the lang map starts empty until the cloud observer sets it.
                bindVideoCameraBeanList.add(
                    BindVideoCameraBean(1,
                        deviceBean.devId,
                        deviceBean.uuid,
                        deviceBean.name,
                        deviceBean.iconUrl,
                        roomBean?.getName() ?: "",
                        LinkedHashMap(),
                        hasCameraAttribute(deviceBean))
                )

                val camDev = TuyaHomeSdk.newDeviceInstance(deviceBean.devId)
                camDev.registerDevListener(devListener)
            }
        } else {
            headerView.tv_empty.setVisibility(View.VISIBLE)
        }

        // Replaces all rows at once, including with an empty list when no camera exists.
        cameraAdapter.setNewData(bindVideoCameraBeanList)
    }

    /**
     * Returns true if bit 0x8000 or bit 0x10000000 is set. For example, 0x8000 → true, 0x10000001
     * → true, 0x4000 → false.
     */
    private fun hasCameraAttribute(devBean: DeviceBean): Boolean {
        val attribute = devBean.getAttribute().toLong()
        return (attribute and 0x8000L != 0L || attribute and 0x10000000L == 0x10000000L)
    }

    private fun isCameraDevice(devBean: DeviceBean): Boolean {
        return devBean.getProductBean().getCategory() == "sp"
    }

    private fun bindListeners() {
        headerView.vp_ai_detail.addOnPageChangeListener(this)
        cameraAdapter.onItemChildClickListener = this
        cameraAdapter.onItemClickListener = this
        // With no cloud service loaded yet, commodity level falls back to 0 and code to "". The
        // channel and dealer ids come from two separate service instances for the current home.
        detailPageAdapter.setOnPurchaseClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ViewTrackerAgent.onClick(view)
                val bindService = viewModel.cloudBindService.value
                val commodityLevel = bindService?.getCommodityLevel() ?: 0
                val code = bindService?.getCode() ?: ""
                val channelId = SecuritySdkProvider.getServiceManager()
                    .newServiceInstance(familyService.currentHomeId).getServiceInfoChannelId()
                val dealerId = SecuritySdkProvider.getServiceManager()
                    .newServiceInstance(familyService.currentHomeId).getServiceInfoDealerId()
                openCloudService(commodityLevel,
                    code,
                    channelId,
                    dealerId)
            }
        })
        findViewById<ImageView>(R.id.ai_bind_back_iv).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                ViewTrackerAgent.onClick(v)
                finish()
            }
        })
    }

    private fun observeViewModel() {
        viewModel.run {
            // Hides any loading shown by a bind or fetch and toasts the message.
            listError.observe(this@AIBindActivity, object : Observer<String?> {
                private fun showMessage(message: String?) {
                    LoadingHelper.hideLoading()
                    showToast(message)
                }

                override fun onChanged(err: String?) {
                    showMessage(err)
                }
            })

            // Matches rows to bind results by uuid. ownerBind becomes true only for owner type 0
            // with isIsBind true. Rows without a match, or every row when data is null, keep their
            // previous value.
            newBindList.observe(this@AIBindActivity, object : Observer<ArrayList<CameraNewBindBean>?> {
                private fun updateBindStatus(data: ArrayList<CameraNewBindBean>?) {
                    val beanList = cameraAdapter.getData()
                    var i = 0
                    val size = beanList.size
                    while (i < size) {
                        val bean = beanList.get(i)
                        val cameraNewBindBean = data?.firstOrNull { bindBean ->
                            bindBean.getUuid() == bean.uuid
                        }
                        if (cameraNewBindBean != null) {
                            bean.ownerBind = (
                                (cameraNewBindBean.getOwnerType() == 0) && cameraNewBindBean.isIsBind())
                            cameraAdapter.setData(i, bean)
                        }
                        i++
                    }
                }

                override fun onChanged(value: ArrayList<CameraNewBindBean>?) {
                    updateBindStatus(value)
                }
            })

            // Resetting selectedPosition stops a later DP report from starting a countdown for the
            // failed bind.
            bindError.observe(this@AIBindActivity, object : Observer<String?> {
                private fun showErrorAndReset(err: String?) {
                    LoadingHelper.hideLoading()
                    showToast(err)
                    selectedPosition = -1
                }

                override fun onChanged(err: String?) {
                    showErrorAndReset(err)
                }
            })

            cloudBindService.observe(this@AIBindActivity, object : Observer<CloudBindServiceBean?> {
                private fun updateCloudBind(value: CloudBindServiceBean?) {
                    // Null parts are passed on as they are, then the pager is redrawn once.
                    detailPageAdapter.setMaxDeviceCountMap(value?.getMaxDeviceCountMap())
                    detailPageAdapter.setDeviceList(value?.getDeviceList())
                    detailPageAdapter.setLangMap(value?.getLangMap())
                    detailPageAdapter.notifyDataSetChanged()

                    // Every key also present in the lang map moves the pager, so the last such key
                    // wins. For example, with keys [a, b, c], a and c in the lang map and
                    // cloudType "cloud_30", the pager goes to 0 and then to 2.
                    value
                        ?.getMaxDeviceCountMap()
                        ?.keys
                        ?.forEachIndexed { index, key ->
                            when {
                                cloudType == "" -> Unit
                                cloudType == "cloud_30" && value
                                    .getLangMap()
                                    .containsKey(key) -> {
                                    headerView
                                        .findViewById<CustomViewpager>(
                                            R.id.vp_ai_detail
                                        )
                                        .setCurrentItem(index, true)
                                }
                                cloudType == "cloud_14" && value
                                    .getLangMap()
                                    .containsKey(key) -> {
                                    headerView
                                        .findViewById<CustomViewpager>(
                                            R.id.vp_ai_detail
                                        )
                                        .setCurrentItem(index, true)
                                }
                            }
                        }


                    value
                        ?.getDeviceList()
                        ?.let { bindList ->
                            val dataList = cameraAdapter.getData()
                            // Adapter position idx + 1 is the countdown key for row idx.
                            dataList.forEachIndexed { idx, cam ->
                                cam.langMap = value.getLangMap()
                                // countdown logic
                                if (countDownDisposes.containsKey((idx + 1).toString())) {
                                    val time = countDownDisposes[(idx + 1).toString()]?.time
                                    // A timer that has not reached 30 shows 29 minus its tick. For
                                    // example, tick 5 → conutDown 24; no tick yet → 29.
                                    if (time == null || time != 30L) {
                                        cam.isCount = true
                                        cam.conutDown = 29 - (countDownDisposes[(idx + 1).toString()]
                                            ?.time?.toInt() ?: 0)
                                    }
                                }

                                // The row's uuid is compared with the service's device id; a match
                                // marks the row opened with that plan type.
                                bindList.firstOrNull { it.getDevId() == cam.uuid }
                                    ?.let {
                                        cam.isOpened = true
                                        cam.type = it.getType()
                                    } ?: run {
                                    // Only rows that were opened are cleared, so others keep their
                                    // type.
                                    if (cam.isOpened) {
                                        cam.isOpened = false
                                        cam.type = ""
                                    }
                                }
                                cameraAdapter.setData(idx, cam)
                            }
                        }
                    // Requests bind status for every row's uuid after each cloud update; the
                    // answer comes back through newBindList.
                    val uuidList = ArrayList<String>()
                    val beanList = cameraAdapter.getData()
                    var i = 0
                    val size = beanList.size
                    while (i < size) {
                        uuidList.add(beanList.get(i).uuid)
                        i++
                    }
                    viewModel.bindCameraList(familyService.currentHomeId, 2, uuidList)
                }

                override fun onChanged(value: CloudBindServiceBean?) {
                    updateCloudBind(value)
                }
            })
        }
    }

    private fun loadCameraList() {
        // Falls back to an empty list when the SDK has no device list for the home.
        cameraList = TuyaHomeSdk.getDataInstance()
            .getHomeDeviceList(familyService.currentHomeId)?.filter {
                isCameraDevice(it)
            } ?: arrayListOf()
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, so returning from the purchase page refreshes plans and rows.
        viewModel.fetchCloudService(familyService.currentHomeId, 2)
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        currentPageIndex = position
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) {
        // position is a data index here; the header is not counted.
        val bean = (adapter as CameraBindAdapter).data.get(position)
        if (bean.isOpened) {
            handleOpenedCamera(bean, position)
        } else {
            // Binds to the plan whose key is at currentPageIndex; with no map or no key at that
            // index, nothing happens and no loading is shown.
            val configMap = detailPageAdapter.getMaxDeviceCountMap()
            configMap?.keys
                ?.forEachIndexed { index, key ->
                    if (index == currentPageIndex) {
                        LoadingHelper.showLoading(this@AIBindActivity)
                        selectedPosition = position
                        // The last argument is 1 here and 0 in the close path of
                        // handleOpenedCamera.
                        viewModel.bindCamera(familyService.currentHomeId,
                            key,
                            bean.uuid, 1)
                    }
                }
        }
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) {
        // Opens the device panel for the tapped row's device.
        val devId = cameraAdapter.getData()[position].devId
        panelCallerService.goPanel(this@AIBindActivity,
            TuyaHomeSdk.getDataInstance().getDeviceBean(devId))
    }

    private fun handleOpenedCamera(bean: BindVideoCameraBean, position: Int) {
        // If the row's plan type equals the plan on the current page, a confirm dialog offers to
        // close it; otherwise the device panel opens.
        detailPageAdapter.getMaxDeviceCountMap()?.keys
            ?.forEachIndexed { index, key ->
                if (index == currentPageIndex) {
                    if (bean.type == key) {
                        FamilyDialogUtils.a(this@AIBindActivity,
                            getString(R.string.hs_vedio_cloud_storage_camera_has_service),
                            "",
                            getString(R.string.hs_vedio_cloud_storage_close_service),
                            getString(R.string.hs_vedio_cloud_storage_cancel),
                            object : BooleanConfirmAndCancelListener {
                                override fun onCancel(data: Any?): Boolean {
                                    return true
                                }

                                override fun onConfirm(data: Any?): Boolean {
                                    LoadingHelper.showLoading(this@AIBindActivity)
                                    viewModel.bindCamera(familyService.currentHomeId,
                                        key,
                                        bean.uuid, 0)
                                    return true
                                }
                            }
                        )
                    } else {
                        val devId = cameraAdapter.getData()[position].devId
                        panelCallerService.goPanel(this@AIBindActivity,
                            TuyaHomeSdk.getDataInstance().getDeviceBean(devId))
                    }
                }
            }
    }

    @SuppressLint("CheckResult")
    private fun startCountDown() {
        // selectedPosition + 1 is the adapter position of the row because of the header view.
        // Each tick looks the row up again: it is null while scrolled off.
        val rowPosition = selectedPosition + 1
        val disposeBean = DisposeBean()
        // Emits ticks 1 through 30, the first at once and then one per second, so the label runs
        // from 29 down to 0. For example, tick 1 → "29(...)".
        disposeBean.disposable = Observable
            .intervalRange(1, 30, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Long> {
                L.e("yxxs", "Observable count down  is ${it.toInt()}")
                val tv = cameraAdapter.getViewByPosition(ai_bind_rv, rowPosition, R.id.tv_camera_open) as TextView?
                tv?.setText("${(30 - it).toInt()}(${resources.getString(R.string.ty_countdown_second)})")
                tv?.setEnabled(false)
                tv?.setTextColor(ContextCompat.getColor(this@AIBindActivity, R.color.white))
                tv?.setBackgroundResource(R.drawable.protection_video_bind_camera_opened_bg)
                var code = ""
                countDownDisposes
                    .entries
                    .forEach {
                        if (it.value == disposeBean) {
                            code = it.key
                        }
                    }
                // The last tick is read by the cloud observer to resume the label and by
                // disposeFinishedCountDowns to spot timers that are done.
                disposeBean.time = it
                if (TextUtils.isEmpty(code)) {
                    countDownDisposes[code] = disposeBean
                }
                // On the final tick, every timer that has reached 30 is cleaned up, not only this
                // one.
                if (it == 30L) {
                    disposeFinishedCountDowns()
                }
            }, CountDownErrorConsumer)
        // Registered after subscribe, keyed by adapter position; a newer countdown on the same row
        // replaces the entry.
        countDownDisposes[rowPosition.toString()] = disposeBean
    }

    private fun disposeFinishedCountDowns() {
        // Only entries whose time reached 30 are disposed, have their row restored and are
        // removed; running ones are left.
        countDownDisposes.entries.removeAll { entry ->
            entry.value.time?.takeIf { it == 30L }?.let {
                // The key minus 1 turns the adapter position back into a data index.
                cameraAdapter.getData()[entry.key.toInt() - 1].isCount =
                    false
                countDownDisposes[entry.key]?.disposable?.dispose()

                val tv = cameraAdapter.getViewByPosition(ai_bind_rv,
                    entry.key.toInt(),
                    R.id.tv_camera_open) as TextView?
                tv?.setEnabled(true)
                // Restores the opened or openable style depending on the row's current state.
                if (cameraAdapter.getData()[entry.key.toInt() - 1].isOpened) {
                    tv?.setTextColor(ContextCompat.getColor(this@AIBindActivity, R.color.white))
                    tv?.setBackgroundResource(R.drawable.protection_video_bind_camera_opened_bg)
                } else {
                    tv?.setTextColor(ContextCompat.getColor(this@AIBindActivity, R.color.color_566FF2))
                    tv?.setBackgroundResource(R.drawable.protection_video_bind_camera_openable_bg)
                }
                // Uses the adapter position, so the header offset stays.
                cameraAdapter.notifyItemChanged(entry.key.toInt())
            }
            // The predicate's result decides removal; the let block above only runs for finished
            // entries.
            entry.value.time == 30L
        }
    }

    private fun openCloudService(
        codeId: Int,
        sn: String,
        channelId: String,
        dealer: String
    ) {
        // Does nothing when the home or its bean is null; role 2 goes to purchase only with a
        // logged-in user, and any other role gets a denied toast.
        if (familyService.tuyaHome != null
            && familyService.tuyaHome.getHomeBean() != null) {
            if (familyService.tuyaHome.getHomeBean().getRole() == 2) {
                if (TuyaHomeSdk.getUserInstance().getUser() != null) {
                    CloudBindRouter.openCloudPurchase(this@AIBindActivity,
                        familyService.currentHomeId,
                        familyService.c(),
                        codeId,
                        sn,
                        channelId,
                        dealer)
                }
            } else {
                ToastUtils.showToast(this@AIBindActivity,
                    resources.getString(com.tuya.smart.hometab.R.string.hs_purchase_denied))
            }
        }
    }

    override fun onDestroy() {
        // Disposes every timer so no tick touches views after destroy.
        if (!countDownDisposes.isEmpty()) {
            countDownDisposes.entries.forEach {
                it.value
                    .disposable?.dispose()
            }
        }
        countDownDisposes.clear()

        // Unregisters the listener for each device in the current cameraList.
        cameraList.forEach {
            TuyaHomeSdk.newDeviceInstance(it.devId).unRegisterDevListener()
        }
        super.onDestroy()
    }

}
