/*
 * Declares a service contract that loads a home's alarm items and delivers them through a
 * coroutine channel.
 */
package com.tuya.smart.homearmed.data.service

import kotlinx.coroutines.channels.Channel
import unnamed.AlarmItem

interface IBannerService : IService {
    /**
     * 加载推荐栏
     */
    suspend fun loadBanners(homeId: Long): Channel<ArrayList<AlarmItem>>
}
