/*
 * Declares a suspending service contract for a home's device data: favorites and the full device
 * list come back wrapped in Resource, while device ids arrive through a Channel.
 */
package com.tuya.smart.homearmed.data.service

import com.tuya.smart.homearmed.data.bean.FavoriteBean
import com.tuya.smart.homearmed.data.bean.Resource
import com.tuya.smart.sdk.bean.DeviceBean
import kotlinx.coroutines.channels.Channel

interface IDeviceService : IService {
    /**
     * 加载设备收藏接口
     */
    suspend fun loadFavorites(homeId:Long):Resource<ArrayList<FavoriteBean>>

    /**
     * 获取设备Id
     */
    suspend fun loadDeviceIds(): Channel<List<String>>

    /**
     * 获取具体设备列表
     */
    suspend fun loadDevices(): Resource<List<DeviceBean>>
}
