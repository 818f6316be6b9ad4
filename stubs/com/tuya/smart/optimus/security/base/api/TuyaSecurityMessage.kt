// Stand-in for the security SDK's message instance: a home's notification channels, the switches
// of each channel with their defaults, and the do-not-disturb window; all kept by the cloud
// stand-in. The message centre is outside the app, so it holds no messages.
package com.tuya.smart.optimus.security.base.api

import cloud.Cloud
import com.alibaba.fastjson.JSON
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.security.base.api.bean.message.CenterMessageBean
import com.tuya.smart.optimus.security.base.api.bean.message.Condition
import com.tuya.smart.optimus.security.base.api.bean.message.PushCategoryBean
import com.tuya.smart.optimus.security.base.api.bean.message.PushConfigBean
import com.tuya.smart.optimus.security.base.api.bean.message.PushSwitchBean
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityMessage

/**
 * Answers each call through Cloud.post. A channel's switch groups and its sound group are made on
 * first use, with sound and vibration on and do not disturb off, and reads return fastjson copies.
 * A switch type, such as 4 for low battery, is set wherever it appears in that channel; the window
 * lands on the last switch of all four channels, and a reset swaps back only the named group.
 * Message centre calls answer empty or false.
 */
class TuyaSecurityMessage(private val homeId: Long) : ITuyaSecurityMessage {
    private val home get() = Cloud.homeState(homeId)

    private fun <T> answer(cb: ITuyaResultCallback<T>, value: T) = Cloud.post { cb.onSuccess(value) }

    /** A channel's switch groups as they start, and as a reset brings them back. */
    private fun defaults(): List<PushConfigBean> = listOf(
        group("alarm", "Alarm messages", "Intrusion" to 1, "Fire and smoke" to 2),
        group("device", "Device messages", "Device offline" to 3, "Low battery" to 4)
    )

    private fun group(key: String, title: String, vararg switches: Pair<String, Int>) = PushConfigBean().apply {
        bizKey = key
        name = title
        isIsDefault = true
        switchList = switches.mapIndexed { index, (switchName, switchType) ->
            PushSwitchBean().apply { name = switchName; sortOrder = index; type = switchType; value = 1 }
        }
    }

    private fun configs(channel: String) = home.notifyConfigs.getOrPut(channel) { defaults().toMutableList() }

    private fun disturb(channel: String) = home.notifyDisturb.getOrPut(channel) {
        group("customizeConfig", "Sound and do not disturb", "Sound" to 100, "Vibration" to 101, "Do not disturb" to 102)
            .apply { switchList[2].value = 0 }
    }

    private fun copy(configs: List<PushConfigBean>) = ArrayList(JSON.parseArray(JSON.toJSONString(configs), PushConfigBean::class.java))

    override fun getNotificationCategoryList(cb: ITuyaResultCallback<PushCategoryBean>) =
        answer(cb, JSON.parseObject(JSON.toJSONString(home.notifyCategory), PushCategoryBean::class.java))

    override fun updateNotificationCategory(spaceId: String, enable: Int, cb: ITuyaResultCallback<Boolean>) {
        val category = home.notifyCategory
        when (spaceId) {
            "push" -> category.push = enable
            "email" -> category.email = enable
            "sms" -> category.sms = enable
            "voicecall" -> category.voicecall = enable
        }
        answer(cb, true)
    }

    override fun getNotificationConfigList(spaceId: String, category: String, cb: ITuyaResultCallback<ArrayList<PushConfigBean>>) =
        answer(cb, copy(configs(spaceId)))

    override fun getNotDisturbConfigList(spaceId: String, category: String, cb: ITuyaResultCallback<ArrayList<PushConfigBean>>) =
        answer(cb, copy(listOf(disturb(spaceId))))

    override fun updateNotificationConfig(spaceId: String, mindCode: Int, isEnable: Int, cb: ITuyaResultCallback<Boolean>) {
        (configs(spaceId) + disturb(spaceId)).flatMap { it.switchList }.filter { it.type == mindCode }.forEach { it.value = isEnable }
        answer(cb, true)
    }

    /** The home's do-not-disturb window, on every channel. */
    override fun updateNotDisturbTime(spaceId: Long, beginTime: String, endTime: String, timezoneId: String, cb: ITuyaResultCallback<Boolean>) {
        for (channel in listOf("push", "email", "sms", "voicecall")) {
            disturb(channel).switchList.last().disturbList = listOf(PushSwitchBean.DisturbBean().apply {
                id = spaceId
                startTime = beginTime
                this.endTime = endTime
                timeZoneId = timezoneId
            })
        }
        answer(cb, true)
    }

    override fun restNotificationConfigDefault(spaceId: String, ignoreCategory: String, callback: ITuyaResultCallback<Boolean>) {
        val configs = configs(spaceId)
        val index = configs.indexOfFirst { it.bizKey == ignoreCategory }
        if (index >= 0) configs[index] = defaults().first { it.bizKey == ignoreCategory }
        answer(callback, true)
    }

    override fun getCenterMessages(businessType: Int?, page: Int, size: Int, condition: Condition?, cb: ITuyaResultCallback<ArrayList<CenterMessageBean>>) =
        answer(cb, ArrayList())

    override fun updateMessageState(messageId: String, state: Int, cb: ITuyaResultCallback<Boolean>) = answer(cb, false)

    override fun updateCenterMessage(messageId: String, state: Int, callback: ITuyaResultCallback<Boolean>) = answer(callback, false)

    override fun updateFavoriteMessageState(ids: List<String>, favorite: Int?, callback: ITuyaResultCallback<Boolean>) = answer(callback, false)

    override fun removeCenterMessages(ids: ArrayList<String>, consumerId: Int, cb: ITuyaResultCallback<Boolean>) = answer(cb, false)
}
