/*
 * Exposes favourites, covers and devices to the UI as LiveData backed by two lazily created
 * repositories. Callers push values into private trigger LiveData, and switchMap turns each new
 * value into a fresh repository load for the current home. The device list instead comes from a
 * coroutine on the view model's own main scope, which onCleared cancels after releasing both
 * repositories.
 */
package com.tuya.smart.homearmed.ui.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.switchMap
import com.tuya.smart.homearmed.base.BaseViewModel
import com.tuya.smart.homearmed.data.bean.CoverBean
import com.tuya.smart.homearmed.data.bean.FavoriteBean
import com.tuya.smart.homearmed.data.bean.Resource
import com.tuya.smart.sdk.bean.DeviceBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import unnamed.AbsentLiveData
import unnamed.CoverRepository
import unnamed.CurrentHome
import unnamed.DeviceRepository

class DeviceViewModel : BaseViewModel(), CoroutineScope {
    /**
     * Coroutine scope
     */
    private val scope = MainScope()
    /**
     * Routing the context to the MainScope lets launch be called unqualified and lets cancel() in
     * onCleared stop every coroutine started here.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Repositories
     */
    private val deviceRepositoryLazy: Lazy<DeviceRepository> = lazy {
        DeviceRepository()
    }

    /**
     * NONE skips the locking of the default lazy above, so first access is not guarded against
     * concurrent threads.
     */
    private val coverRepositoryLazy: Lazy<CoverRepository> = lazy(LazyThreadSafetyMode.NONE) {
        CoverRepository()
    }

    /**
     * Trigger input
     */
    private val deviceInitTrigger = MutableLiveData<String>()

    /**
     * Dynamic input parameter
     */
    private val deviceIdsInput = MutableLiveData<ArrayList<String>>()

    private val coverInitTrigger = MutableLiveData<String>()

    /**
     * Repository output
     */
    val favorites: LiveData<Resource<ArrayList<FavoriteBean>>> = deviceInitTrigger.switchMap {
        // Each value set on the trigger makes switchMap run this block and drop the previous
        // source; a null value gets AbsentLiveData.create() rather than a repository load.
        if (it == null) {
            AbsentLiveData.create()
        } else {
            deviceRepository.loadFavorites(CurrentHome.homeId())
        }
    }

    val deviceList = MutableLiveData<List<String>>()

    val covers: LiveData<Resource<ArrayList<CoverBean>>> = deviceIdsInput.switchMap {
        if (it == null) {
            AbsentLiveData.create()
        } else {
            coverRepository.loadCovers(CurrentHome.homeId(), it)
        }
    }

    /**
     * These devices load on triggerCoverInit, not triggerDeviceInit.
     */
    val devices: LiveData<Resource<List<DeviceBean>>> = coverInitTrigger.switchMap {
        if (it == null) {
            AbsentLiveData.create()
        } else {
            deviceRepository.loadDevices()
        }
    }

    /**
     * Getters
     */
    private val deviceRepository: DeviceRepository
        get() = deviceRepositoryLazy.value

    private val coverRepository: CoverRepository
        get() = coverRepositoryLazy.value

    /**
     * Fetch device list
     */
    fun loadDeviceList() {
        launch {
            // The loop suspends between elements, so the coroutine lives until the source ends or
            // the scope is cancelled; each call starts another loop.
            for (list in deviceRepository.deviceListChannel()) {
                deviceList.postValue(list)
            }
        }
    }

    /**
     * Trigger data init
     */
    fun triggerDeviceInit() {
        // setValue dispatches even when the value is unchanged, so each call reloads favourites;
        // it must run on the main thread.
        deviceInitTrigger.value = "initData"
    }

    /**
     * Dynamic variables initialization
     */
    fun setDevIds(devIds: ArrayList<String>) {
        deviceIdsInput.value = devIds
    }

    fun triggerCoverInit() {
        coverInitTrigger.value = "initData"
    }

    override fun onCleared() {
        super.onCleared()
        deviceRepository.release()
        coverRepository.release()
        cancel()
    }
}
