/*
 * Shows cloud storage plans as pages of a ViewPager set in the header of a camera list, and lets
 * the user bind or unbind each camera against the plan on the selected page. Supported cameras are
 * read once, when the list adapter is first built. Each resume asks the view model for the service
 * data. Its observer fills the pager and marks each row opened or not, then requests bind details
 * that set each row's ownerBind. After a successful bind a 30-tick countdown runs on that row,
 * tracked in countDownDisposables until stopCountDowns or onDestroy disposes it.
 */
package com.tuya.smrat.protection.ui.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.security.base.adapter.BaseQuickAdapter
import com.tuya.security.base.adapter.BaseViewHolder
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.panelcaller.api.AbsPanelCallerService
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.tysecurity.bean.CameraBindBean
import com.tuya.smart.tysecurity.bean.CameraNewBindBean
import com.tuya.smart.tysecurity.bean.CloudBindServiceBean
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.bean.BindVideoCameraBean
import com.tuya.smrat.protection.bean.DisposeBean
import com.tuya.smrat.protection.viewModel.VideoCloudStorageViewModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.protection_activity_video_cloud_bind.*
import kotlinx.android.synthetic.main.protection_item_video_cloud_bind_header.view.*

import unnamed.BaseActivity
import unnamed.BindVideoCameraAdapter
import unnamed.CloudDetailPageAdapter
import unnamed.LoadingHelper
import unnamed.ServiceFactory
import unnamed.ServiceRouter
import unnamed.ToastUtils
import unnamed.ViewModelFactoryProvider

/**
 * Implements OnPageChangeListener itself so that onPageSelected keeps currentPage in step with the
 * pager in the header.
 */
class VideoCloudStorageActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    /**
     * Built by getAdapter on first use, which happens in initViews after headerView is inflated.
     * getAdapter writes into headerView, so reading this earlier would hit an uninitialized
     * lateinit. NONE skips locking, so only the main thread may read it.
     */
    private val bindAdapter: BindVideoCameraAdapter by lazy(LazyThreadSafetyMode.NONE) { getAdapter() }

    private val viewModel by lazy {
        ViewModelProviders.of(this, ViewModelFactoryProvider.provide()).get(VideoCloudStorageViewModel::class.java)
    }

    private lateinit var familyService: AbsFamilyService

    private lateinit var panelCallerService: AbsPanelCallerService

    /**
     * Plan key from the intent's "type" extra. Only "cloud_30" and "cloud_14" pick a page, and the
     * value is emptied once a page has been chosen.
     */
    private var cloudType = ""

    private lateinit var headerView: View

    /**
     * Index of the selected pager page. The child click listener turns it into a plan key by its
     * position in maxDeviceCountMap's keys.
     */
    private var currentPage = 0

    /**
     * Data index of the row whose bind request is in flight, or -1 when there is none. A
     * successful bind starts that row's countdown; an error or the countdown start sets it back to
     * -1.
     */
    private var pendingPosition = -1

    private lateinit var cloudDetailPageAdapter: CloudDetailPageAdapter

    // 30 seconds countdown dispose
    private var countDownDisposables: HashMap<String, DisposeBean> = HashMap()


    /**
     * Order matters. Services are resolved before initViews, whose adapter build calls
     * familyService.b(), and the views exist before any observer touches headerView or
     * cloudDetailPageAdapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protection_activity_video_cloud_bind)
        familyService = ServiceFactory.get(AbsFamilyService::class.java)
        panelCallerService = ServiceRouter.getInstance().getService(AbsPanelCallerService::class.java.name) as AbsPanelCallerService
        readCloudType()

        initViews()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, so coming back from a device panel opened here refreshes the
        // rows.
        loadBindState()
    }

    override fun getPageName(): String {
        return "VideoCloudStorageActivity"
    }

    private fun readCloudType() {
        cloudType = intent.getStringExtra("type") ?: ""
    }

    private fun loadBindState() {
        viewModel.fetchCloudService(familyService.b(), 1)
    }

    private fun observeViewModel() {
        viewModel.cloudBindService.observe(this,  Observer<CloudBindServiceBean?> {
            // Any one of these means there is no usable plan: a null bean, configFlag other than
            // 1, commodityLevel 0, or no plan keys. The screen toasts and closes instead of
            // showing an empty pager.
            if (it == null || it.configFlag != 1 || it.commodityLevel==0 || it.maxDeviceCountMap.size <= 0) {
                ToastUtils.show(
                    this,
                    getString(R.string.hs_temporary_not_open_cloud_storage)
                );
                finish()
                return@Observer
            }
            cloudDetailPageAdapter.updateMaxDeviceCountMap(it.maxDeviceCountMap);
            cloudDetailPageAdapter.updateDeviceList(it.getDeviceList())
            cloudDetailPageAdapter.updateLangMap(it.getLangMap())
            cloudDetailPageAdapter.notifyDataSetChanged()
            // The page index is the key's position in the map's iteration order. For example, keys
            // [cloud_14, cloud_30] with type cloud_30 select page 1. The click listener relies on
            // the same order.
            it.maxDeviceCountMap.keys.forEachIndexed { index, key ->
                if (!cloudType.equals("")) {
                    if ((cloudType.equals("cloud_30") && key == cloudType)
                        || (cloudType.equals("cloud_14") && key == cloudType)
                    ) {
                        headerView.vp_cloud_detail.setCurrentItem(index, true)
                        // Only the first load opens the requested plan; a refresh keeps the page.
                        cloudType = ""
                    }
                }
            }
            // Inside apply, this is the bound device list while it is still the service bean, so
            // langMap comes from the bean.
            it.deviceList?.apply {
                var position = 0
                bindAdapter.data.forEach { item ->
                    bindAdapter.data[position].langMap = it.langMap
                    // Countdown keys are the data index plus one. A timer not yet at 30 marks the
                    // row as counting with conutDown = 29 - time; time 5 gives 24. This way a
                    // refresh keeps a running countdown on the row.
                    if (countDownDisposables.containsKey((position + 1).toString())) {
                        if (countDownDisposables[(position + 1).toString()]?.time != 30L) {
                            bindAdapter.data[position].isCount = true
                            bindAdapter.data[position].conutDown = 29 - (countDownDisposables[(position + 1).toString()]?.time?.toInt() ?: 0)
                        }
                    }
                    // Bound entries carry the camera's uuid in devId. A row counts as opened when
                    // one of them matches.
                    val findItem =
                        this.firstOrNull({ boundDevice ->
                            boundDevice.devId == item.uuid
                        })
                    if (findItem != null) {
                        //如果是在已签
                        bindAdapter.data[position].isOpened = true
                        bindAdapter.data[position].type = findItem.type
                    } else {
                        // Rows that are no longer bound lose their opened flag and plan type,
                        // which also covers a successful unbind.
                        if (bindAdapter.data[position].isOpened) {
                            bindAdapter.data[position].isOpened = false
                            bindAdapter.data[position].type = ""
                        }
                    }
                    // Writes the updated row back at its index so the adapter redraws it.
                    bindAdapter.setData(position, bindAdapter.data[position])
                    position++;
                }
            }
           var deviceIds =  ArrayList<String>()
            bindAdapter.data?.forEach {
                deviceIds.add(it.uuid)
            }
            // Requests bind details for every row's uuid, not just the opened ones.
            viewModel.bindCameraList(familyService.b(), 1, deviceIds)

        })

        // The countdown starts only when pendingPosition was set, which only the bind path in the
        // child click listener does. The close path leaves it at -1.
        viewModel.cameraBind.observe(this, Observer<CameraBindBean?> {
            viewModel.fetchCloudService(familyService.b(), 1)
            LoadingHelper.hide()
            if (pendingPosition >= 0) {
                // startCountDown reads pendingPosition, so it must run before the reset below.
                startCountDown()
                pendingPosition = -1
            }
        })
        viewModel.listError.observe(this, Observer<String?> {
            showToast(it);
        })

        // 云服务兼容性 loginUser 拥有权限
        viewModel.newBindList.observe(this, CompatibleBindObserver(viewModel, this))
        //云服务兼容性 loginUser 拥有权限 End
        viewModel.bindError.observe(this, Observer<String?> {
            LoadingHelper.hide()
            showToast(it);
            // Cleared so that a later success does not start a countdown on this failed row.
            pendingPosition = -1;
        })
    }

    /**
     * Keeps only home devices that pass isSupportedDevice, each as a new row built from devId,
     * uuid, name, icon and room name (empty when there is no room). The list is fixed for the
     * activity's life. It also toggles the header's empty text by whether any device qualified.
     */
    private fun getAdapter(): BindVideoCameraAdapter {
        val list = ArrayList<BindVideoCameraBean>()
        val homeDevices: List<DeviceBean>? = TuyaHomeSdk.getDataInstance().getHomeDeviceList(familyService.b())


        val deviceBeans = mutableListOf<DeviceBean>()
        homeDevices?.apply {
            forEach {
                if (isSupportedDevice(it)) {
                    deviceBeans.add(it)
                }
            }
        }

        if (deviceBeans.isNotEmpty()) {
            headerView.findViewById<TextView>(R.id.tv_empty).visibility = View.GONE;
            deviceBeans?.forEach {
                val deviceRoomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(it.devId)
                list.add(
                    BindVideoCameraBean(
                        1,
                        it.devId,
                        it.uuid,
                        it.name,
                        it.iconUrl,
                        deviceRoomBean?.name ?: "",
                        LinkedHashMap(),
                        false
                    )
                )
            }
        } else {
            headerView.findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE;
        }
        return BindVideoCameraAdapter(list);
    }

    private fun isSupportedDevice(data: DeviceBean): Boolean {
        val productBean = data.productBean
        // Needs category "sp" and bit 8192 of attribute set. The infix and binds tighter than !=,
        // so this reads as (8192 and attribute) != 0.
        return "sp" == productBean.category && 8192 and data.attribute.toInt() != 0
    }


    private fun initViews() {
        // Inflated first, because the first access of bindAdapter below runs getAdapter, which
        // writes into this view.
        headerView = View.inflate(this, R.layout.protection_item_video_cloud_bind_header, null);
        cloudDetailPageAdapter = CloudDetailPageAdapter(this, LinkedHashMap(), LinkedHashMap(), ArrayList())
        headerView.vp_cloud_detail.pageMargin = 40

        // Keeps up to 3 pages on each side alive, so plan pages are not rebuilt while swiping.
        headerView.vp_cloud_detail.offscreenPageLimit = 3
        headerView.vp_cloud_detail.adapter = cloudDetailPageAdapter
        headerView.vp_cloud_detail.addOnPageChangeListener(this)
        bindAdapter.addHeaderView(headerView);
        rv_bind_video.layoutManager = LinearLayoutManager(this);
        rv_bind_video.adapter = bindAdapter;
        bindAdapter.notifyDataSetChanged();

        // Tapping a row body always opens the device panel, whatever its bound state.
        bindAdapter.setOnItemClickListener { adapter, view, position ->
            val deviceBean = TuyaHomeSdk.getDataInstance()
                .getDeviceBean(bindAdapter.data[position].devId)
            panelCallerService.goPanel(this@VideoCloudStorageActivity, deviceBean)
        }
        bindAdapter.bindToRecyclerView(rv_bind_video)
        bindAdapter.onItemChildClickListener = ItemChildClickListener(this)

        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ViewTrackerAgent.onClick(v)
                finish()
            }

        })
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * currentPage decides which plan key the child clicks act on.
     */
    override fun onPageSelected(position: Int) {
        L.e("thl", position.toString())
        currentPage = position

    }

    /**
     * Nested rather than inner, so it reaches the activity only through the passed reference.
     */
    private class ItemChildClickListener(private val activity: VideoCloudStorageActivity) :
        BaseQuickAdapter.OnItemChildClickListener {

        override fun onItemChildClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder?>?, view: View, position: Int) {
            val bindAdapter = adapter as BindVideoCameraAdapter
            val bean: BindVideoCameraBean = bindAdapter.data[position];
            if (bean.isOpened) {
                // forEachIndexed only locates the key at currentPage. Nothing happens if the map
                // is null or currentPage lies past its last key.
                activity.cloudDetailPageAdapter.maxDeviceCountMap?.keys?.forEachIndexed { index, key ->
                    if (index == activity.currentPage) {
                        // A row is offered for closing only when it is bound to the plan on
                        // screen. A row bound to another plan goes to its device panel instead.
                        if (bean.type == key) {
                            FamilyDialogUtils.a(
                                activity,
                                activity.getString(R.string.hs_vedio_cloud_storage_camera_has_service), "",
                                activity.getString(R.string.hs_vedio_cloud_storage_close_service),
                                activity.getString(R.string.hs_vedio_cloud_storage_cancel),
                                CloseServiceListener(key, activity, bean, position)
                            )
                        } else {
                            val deviceBean = TuyaHomeSdk.getDataInstance()
                                .getDeviceBean(activity.bindAdapter.data[position].devId)
                            activity.panelCallerService.goPanel(activity, deviceBean)
                        }
                    }
                }
            } else {
                activity.cloudDetailPageAdapter.maxDeviceCountMap?.keys?.forEachIndexed { index, key ->
                    if (index == activity.currentPage) {
                        LoadingHelper.show(activity);
                        // Remembered so that cameraBind's observer can start this row's countdown
                        // once the request succeeds.
                        activity.pendingPosition = position;
                        // Sends 1 as the last argument. The close dialog's confirm path sends 0
                        // for the same key and uuid.
                        activity.viewModel.bindCamera(activity.familyService.b(), key, bean.uuid, 1);
                    }
                }
            }
        }

        /**
         * Holds the key, row and index chosen at click time, so confirming acts on that plan even
         * if the page has changed since.
         */
        private class CloseServiceListener(
            private val key: String,
            private val activity: VideoCloudStorageActivity,
            private val bean: BindVideoCameraBean,
            private val position: Int
        ) : BooleanConfirmAndCancelListener {

            override fun onCancel(data: Any?): Boolean {
                return true
            }

            override fun onConfirm(data: Any?): Boolean {
                // No pendingPosition is set here, so a successful close refreshes rows without
                // starting a countdown.
                LoadingHelper.show(activity)
                activity.viewModel.bindCamera(
                    activity.familyService.b(),
                    key,
                    bean.uuid,
                    0
                )
                return true
            }

        }

    }

    /**
     * Reads cloudBindService's current value on each change, so the langMap check uses whatever
     * service data arrived last.
     */
    private class CompatibleBindObserver(private val model: VideoCloudStorageViewModel,
                                           private val activity: VideoCloudStorageActivity) :
        Observer<ArrayList<CameraNewBindBean>> {
        override fun onChanged(it: ArrayList<CameraNewBindBean>?) {
            updateOwnerBind(it)
        }

        /**
         * A row whose entry lists any compatibleCode that is a key of the service langMap gets
         * ownerBind false. Otherwise ownerBind is true only with ownerType 0 and isIsBind. Rows
         * without an entry, or a null list, keep their value, yet every row is still written back.
         */
        private fun updateOwnerBind(list: ArrayList<CameraNewBindBean>?) {
            var position = 0
            activity.apply {
                bindAdapter.data.forEach {
                    if (list != null) {
                        if (list.firstOrNull { item ->
                                item.uuid == it.uuid
                            } != null) {
                            val bindingBean = list.firstOrNull { item ->
                                item.uuid == it.uuid
                            }
                            if (bindingBean != null) {
                                if (bindingBean.compatibleCode != null && bindingBean.compatibleCode
                                        .filter { item ->
                                            model.cloudBindService.value != null
                                                    && model.cloudBindService.value?.langMap != null
                                                    && model.cloudBindService.value!!.langMap!!.containsKey(
                                                item
                                            )
                                        }
                                        .isNotEmpty()) {
                                    it.ownerBind = false
                                } else {
                                    it.ownerBind =
                                        bindingBean.ownerType == 0 && bindingBean.isIsBind
                                }
                            }
                        }
                    }
                    bindAdapter.setData(position++, it)
                }
            }
        }
    }


    /**
     * Passed as the onError handler so a failed timer is only logged; without one, RxJava routes
     * the error to its global error hook.
     */
    private class ErrorLogConsumer() : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            logError(t)
        }

        fun logError(e: Throwable) {
            L.e("yxxs", "addCountDownDispose error is ${e.message}");
        }
    }

    /**
     * Precondition: pendingPosition is a data index at least 0, shifted by one to address the row
     * view below the header. Each tick looks the row up again: it is null while scrolled off, and
     * a recycled view may show another camera.
     */
    private fun startCountDown() {
        // Captured now, because the caller resets pendingPosition right after this returns.
        val rowPosition = pendingPosition + 1
        val countDownDisposeBean = DisposeBean()
        // Emits 1 through 30, the first at once and then one each second. The label shows 30 minus
        // the tick, so it counts 29 down to 0.
        countDownDisposeBean.disposable = Observable.intervalRange(
            1,
            30,
            0,
            1,
            TimeUnit.SECONDS
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Long> {
                L.e("yxxs", "Observable count down  is ${it.toInt()}")
                val tvOpen = bindAdapter.getViewByPosition(rv_bind_video, rowPosition, R.id.tv_camera_open) as TextView?
                tvOpen?.text = "${(30 - it).toInt()}(${this.getResources().getString(R.string.ty_countdown_second)})"
                // Disabled while counting, so the label ignores taps until stopCountDowns enables
                // it again.
                tvOpen?.setEnabled(false);
                tvOpen?.setTextColor(ContextCompat.getColor(this, R.color.white))
                tvOpen?.setBackgroundResource(R.drawable.protection_video_bind_camera_opened_bg);
                var currentPos = ""
                countDownDisposables.forEach { (pos, countDownBean) ->
                    if (countDownBean == countDownDisposeBean) {
                        currentPos = pos
                    }
                }
                // time is what the service observer's refresh and stopCountDowns read.
                countDownDisposeBean.time = it
                if (TextUtils.isEmpty(currentPos)) {
                    countDownDisposables.put(currentPos, countDownDisposeBean)
                }
                // The last tick ends the countdown. stopCountDowns removes this entry along with
                // any other timer that has reached 30.
                if (it == 30L) {
                    stopCountDowns()
                }
            }, ErrorLogConsumer())
        // Keyed by the row's adapter position as a string, so a new bind on the same row replaces
        // the entry.
        countDownDisposables.put(rowPosition.toString(), countDownDisposeBean)
    }

    /**
     * Only entries at time 30 are finished and removed; others keep running. The key minus one
     * gives the data index, and the key itself is the adapter position of the view.
     */
    private fun stopCountDowns() {
        // The lambda does the cleanup as a side effect and returns whether to drop the entry.
        countDownDisposables.entries.removeAll {
            if (it.value.time == 30L) {
                // Cleared so that the next service refresh does not restore a countdown for this
                // row.
                bindAdapter.data[it.key.toInt() - 1].isCount = false
                countDownDisposables[it.key]?.disposable?.dispose()
                val tvOpen = bindAdapter.getViewByPosition(rv_bind_video, it.key.toInt(), R.id.tv_camera_open) as TextView?
                tvOpen?.setEnabled(true);
                // Restores the opened or openable look from isOpened, which the refetch after
                // binding may already have set.
                if (bindAdapter.data[it.key.toInt() - 1].isOpened) {
                    tvOpen?.setTextColor(ContextCompat.getColor(this, R.color.white))
                    tvOpen?.setBackgroundResource(R.drawable.protection_video_bind_camera_opened_bg);
                } else {
                    tvOpen?.setTextColor(ContextCompat.getColor(this, R.color.color_566FF2))
                    tvOpen?.setBackgroundResource(R.drawable.protection_video_bind_camera_openable_bg);
                }
                bindAdapter.notifyItemChanged(it.key.toInt())
            }
            it.value.time == 30L
        }
    }

    override fun onDestroy() {
        // Disposes every live timer so that no tick touches views after the activity is gone.
        if (!countDownDisposables.isEmpty()) {
            countDownDisposables.forEach {
                it.value.disposable?.dispose()
            }
        }
        countDownDisposables.clear()
        super.onDestroy()
    }
}
