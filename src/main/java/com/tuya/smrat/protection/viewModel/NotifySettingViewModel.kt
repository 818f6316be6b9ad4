/*
 * Backs a notification settings screen with LiveData that the UI observes. Each load or update
 * method gets a message instance for the given home id from MessageServiceFactory, makes one
 * remote call, and writes the success result or the error message into its own LiveData.
 * loadSettingItems has to run before loadPushCategory. The category callback only updates statuses
 * when settingItems already holds rows, and it writes rows 0 to 3 by position. loadConfigList also
 * turns the flat config list into the two-level list in multiItems.
 */
package com.tuya.smrat.protection.viewModel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.tuya.security.base.adapter.entity.MultiItemEntity
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.security.base.api.bean.message.PushCategoryBean
import com.tuya.smart.optimus.security.base.api.bean.message.PushConfigBean
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.bean.NotifySettingItemBean
import com.tuya.smrat.protection.bean.PushConfigExtBean
import com.tuya.smrat.protection.bean.PushSwitchExtBean

import unnamed.MessageServiceFactory
import unnamed.NotificationPermissionUtil

class NotifySettingViewModel : ViewModel() {

    // 设置项列表
    val settingItems = MutableLiveData<ArrayList<NotifySettingItemBean>>()

    // 多级列表数据
    val multiItems = MutableLiveData<ArrayList<MultiItemEntity>>()

    // 错误信息
    private val _errorMessage = MutableLiveData<String>()
    /**
     * Read-only view of _errorMessage, which receives failures from loadPushCategory,
     * loadConfigList, restoreDefaultConfig and updateNotDisturbTime.
     */
    val errorMessage: LiveData<String> = _errorMessage

    // 推送分类
    val pushCategory = MutableLiveData<PushCategoryBean>()
    // 更新结果
    val updateResult = MutableLiveData<Boolean>()
    /**
     * Only updateCategorySwitch writes this, so a category switch failure never reaches
     * errorMessage.
     */
    val updateError = MutableLiveData<String>()
    
    // 配置更新结果
    val configUpdateResult = MutableLiveData<Boolean>()

    /**
     * 获取推送配置列表
     */
    val configList = MutableLiveData<ArrayList<PushConfigBean>>()

    /**
     * 获取通知免打扰配置
     */
    val notDisturbList = MutableLiveData<ArrayList<PushConfigBean>>()
    /**
     * Shared by loadNotDisturbConfig and updateConfigSwitch failures, so an observer cannot tell
     * which call produced the message.
     */
    val notDisturbError = MutableLiveData<String>()

    /**
     * 还原默认设置结果
     */
    val restoreResult = MutableLiveData<Boolean>()

    /**
     * Receives the success result of updateNotDisturbTime; its failure goes to errorMessage
     * instead.
     */
    val notDisturbTimeResult = MutableLiveData<Boolean>()

    /**
     * 加载设置项列表
     */
    fun loadSettingItems() {
        // The four rows are built in a fixed order: push, email, sms, voice. loadPushCategory
        // relies on these positions, and getSwitchTypeName follows the same 0 to 3 order.
        val items = arrayListOf<NotifySettingItemBean>()

        items.add(NotifySettingItemBean(
                TuyaSdk.getApplication().resources.getString(R.string.hs_security_push),
                0,
                TuyaSdk.getApplication().resources.getString(R.string.hs_security_push_config)
        ))
        items.add(NotifySettingItemBean(
                TuyaSdk.getApplication().resources.getString(R.string.hs_security_email),
                0,
                TuyaSdk.getApplication().resources.getString(R.string.hs_security_email_config)
        ))
        items.add(NotifySettingItemBean(
                TuyaSdk.getApplication().resources.getString(R.string.hs_security_sms),
                0,
                TuyaSdk.getApplication().resources.getString(R.string.hs_security_sms_config)
        ))
        items.add(NotifySettingItemBean(
                TuyaSdk.getApplication().resources.getString(R.string.hs_security_voice),
                0,
                TuyaSdk.getApplication().resources.getString(R.string.hs_security_voice_config)
        ))

        // setValue must run on the main thread, so this method has to be called from the main
        // thread.
        settingItems.value = items
    }

    /**
     * 获取推送分类
     */
    fun loadPushCategory(homeId: Long) {
        MessageServiceFactory.getInstance().newMessageInstance(homeId)
                .getNotificationCategoryList(object : ITuyaResultCallback<PushCategoryBean> {
                    override fun onSuccess(result: PushCategoryBean?) {
                        // pushCategory is updated even when the early return below skips the row
                        // statuses.
                        pushCategory.value = result
                        // 根据推送分类更新设置项状态
                        if (settingItems.value.isNullOrEmpty()) {
                            return
                        }
                        // The non-null assertion is covered by the empty check above. Indexing
                        // items 0 to 3 assumes the four rows that loadSettingItems builds.
                        val items = settingItems.value!!
                        // The push row shows on only when the server reports push == 1 and the
                        // system also allows notifications for the app. For example, push = 1 with
                        // notifications disabled gives status 0.
                        if (result != null && result.push == 1 && NotificationPermissionUtil.isNotificationEnabled(TuyaSdk.getApplication())) {
                            items[0].status = 1
                        } else {
                            items[0].status = 0
                        }
                        // Email, sms and voice statuses copy the server values directly; a null
                        // result sets all three rows to 0.
                        items[1].status = result?.email ?: 0
                        items[2].status = result?.sms ?: 0
                        items[3].status = result?.voicecall ?: 0
                        // 通知UI更新
                        settingItems.value = items
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        _errorMessage.value = errorMessage
                    }
                })
    }

    /**
     * 更新推送分类开关
     */
    fun updateCategorySwitch(homeId: Long, bizId: String, status: Int) {
        MessageServiceFactory.getInstance().newMessageInstance(homeId)
                .updateNotificationCategory(bizId, status, object : ITuyaResultCallback<Boolean> {
                    override fun onSuccess(result: Boolean?) {
                        // The result may be null, and it is passed to observers unchanged.
                        updateResult.setValue(result)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        updateError.setValue(errorMessage)
                    }
                })
    }

    /**
     * 手动更新配置项
     */
    fun setSettingItems(items: ArrayList<NotifySettingItemBean>) {
        // Replaces the whole list, so observers see the new list with no merge against the old
        // rows.
        settingItems.value = items
    }

    /**
     * 获取推送配置列表
     */
    fun loadConfigList(homeId: Long, bizId: String, bizKey: String) {
        MessageServiceFactory.getInstance().newMessageInstance(homeId)
                .getNotificationConfigList(bizId, bizKey, object : ITuyaResultCallback<ArrayList<PushConfigBean>> {
                    // Unlike the other callbacks, this one declares a non-null result, so
                    // configList and buildConfigItems always receive a list.
                    override fun onSuccess(result: ArrayList<PushConfigBean>) {
                        configList.value = result
                        // 转换为多级列表数据
                        buildConfigItems(result)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        _errorMessage.value = errorMessage
                    }
                })
    }

    /**
     * 获取通知免打扰配置
     */
    fun loadNotDisturbConfig(homeId: Long, bizId: String, bizKey: String) {
        MessageServiceFactory.getInstance().newMessageInstance(homeId)
                .getNotDisturbConfigList(bizId, bizKey, object : ITuyaResultCallback<ArrayList<PushConfigBean>> {
                    override fun onSuccess(result: ArrayList<PushConfigBean>?) {
                        // A null result is posted as is, so observers of notDisturbList must
                        // handle null.
                        notDisturbList.value = result
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        notDisturbError.value = errorMessage
                    }
                })
    }

    /**
     * 更新配置项开关状态
     */
    fun updateConfigSwitch(homeId: Long, bizId: String, switchType: Int, value: Int) {
        MessageServiceFactory.getInstance().newMessageInstance(homeId)
                .updateNotificationConfig(bizId, switchType, value, object : ITuyaResultCallback<Boolean> {
                    // switchType is passed to the service unchanged; getSwitchTypeName gives its
                    // readable form for types 0 to 3.
                    override fun onSuccess(result: Boolean) {
                        configUpdateResult.value = result
                    }
                    override fun onError(code: String?, error: String?) {
                        // Errors go to notDisturbError, not updateError, so the screen that
                        // observes that field must also show config switch failures.
                        notDisturbError.value = error
                    }
                })
    }

    /**
     * 还原默认设置
     */
    fun restoreDefaultConfig(homeId: Long, bizId: String, bizKey: String) {
        MessageServiceFactory.getInstance().newMessageInstance(homeId)
                .restNotificationConfigDefault(bizId, bizKey, object : ITuyaResultCallback<Boolean> {
                    override fun onSuccess(result: Boolean?) {
                        restoreResult.value = result
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        _errorMessage.value = errorMessage
                    }
                })
    }

    fun updateNotDisturbTime(homeId: Long, time: Long, startTime: String, endTime: String, timezoneId: String) {
        MessageServiceFactory.getInstance().newMessageInstance(homeId)
                .updateNotDisturbTime(homeId, startTime, endTime, timezoneId, object : ITuyaResultCallback<Boolean> {
                    override fun onSuccess(result: Boolean?) {
                        notDisturbTimeResult.value = result
                    }
                    override fun onError(code: String?, error: String?) {
                        _errorMessage.value = error
                    }
                })
    }

    /**
     * 更新多级列表数据
     */
    fun setMultiItems(items: ArrayList<MultiItemEntity>) {
        // Lets the UI push back an edited tree, for example after toggling a sub-item, without
        // another fetch.
        multiItems.value = items
    }

    /**
     * 构建配置项列表
     */
    private fun buildConfigItems(configList: ArrayList<PushConfigBean>) {
        // This local list shadows the multiItems field, which is why the last line assigns through
        // this.
        val multiItems = arrayListOf<MultiItemEntity>()
        // Each config becomes one parent entry holding its switches as sub-items in server order.
        // For example, two configs with three switches each give two top-level entries of three
        // children each.
        configList.forEach { config ->
            val item = PushConfigExtBean(
                config.bizKey,
                config.isIsDefault,
                config.name
            )

            config.switchList.forEach { switch ->
                item.addSubItem(PushSwitchExtBean(
                    switch.name,
                    switch.sortOrder,
                    switch.type,
                    switch.value
                ))
            }

            multiItems.add(item)
        }

        // Posting once after the loop means observers see the finished tree, not partial states.
        this.multiItems.value = multiItems
    }

    /**
     * 获取开关类型描述
     */
    fun getSwitchTypeName(switchType: Int): String {
        // The numbers follow the row order of loadSettingItems: 2 gives "sms", and any value
        // outside 0 to 3 gives an empty string.
        return when (switchType) {
            0 -> "push"
            1 -> "email"
            2 -> "sms"
            3 -> "voicecall"
            else -> ""
        }
    }
}
