/*
 * Declares the message center operations: paging through center messages by business type and a
 * Condition, marking messages read, deleting them, updating favorites in batch and clearing them.
 * It also covers the push notification settings for a space: categories, per-group switches,
 * do-not-disturb switches and times, and a reset to defaults. Each method returns void and reports
 * through an ITuyaResultCallback, typed Boolean for writes.
 */
package com.tuya.smart.optimus.security.base.api.iview;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.message.CenterMessageBean;
import com.tuya.smart.optimus.security.base.api.bean.message.Condition;
import com.tuya.smart.optimus.security.base.api.bean.message.PushCategoryBean;
import com.tuya.smart.optimus.security.base.api.bean.message.PushConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * spaceId is a String in most settings methods but a Long in updateNotDisturbTime, which also
 * takes a timezoneId with its begin and end times. updateMessageState and updateCenterMessage
 * share the same messageId and int state signature; their comments give marking read and deleting
 * as their purposes.
 */
public interface ITuyaSecurityMessage {


    /**
     * 获取消息列表
     *
     */
    void getCenterMessages(Integer businessType, int page, int size, Condition condition, ITuyaResultCallback<ArrayList<CenterMessageBean>> cb);

    /**
     *  更新消息状态 标为已读
     *
     */
    void updateMessageState(String messageId, int state, ITuyaResultCallback<Boolean> cb);

    /**
     *  更新消息状态 删除消息
     *
     */
    void updateCenterMessage(String messageId, int state, ITuyaResultCallback<Boolean> callback);

    /**
     * 更新收藏消息状态，批量更新
     *
     */
    void updateFavoriteMessageState(List<String> ids, Integer favorite, ITuyaResultCallback<Boolean> callback);

    /**
     * 清空全部消息
     *
     */
    void removeCenterMessages(ArrayList<String> ids, int consumerId, ITuyaResultCallback<Boolean> cb);

    /**
     * 获取消息分类
     *
     */
    void getNotificationCategoryList(ITuyaResultCallback<PushCategoryBean> cb);


    /**
     * 获取分组消息开关
     *
     */
    void getNotificationConfigList(String spaceId, String category, ITuyaResultCallback<ArrayList<PushConfigBean>> cb);

    /**
     * 获取免打扰消息开关
     *
     */
    void getNotDisturbConfigList(String spaceId, String category, ITuyaResultCallback<ArrayList<PushConfigBean>> cb);
    /**
     * 设置分类默认开关
     *
     */
    void updateNotificationCategory(String spaceId, Integer enable, ITuyaResultCallback<Boolean> cb);

    /**
     * 设置分组消息开关
     *
     */
    void updateNotificationConfig(String spaceId, Integer mindCode, Integer isEnable, ITuyaResultCallback<Boolean> cb);

    /**
     * 更新免打扰消息
     *
     */
    void updateNotDisturbTime(Long spaceId, String beginTime, String endTime, String timezoneId, ITuyaResultCallback<Boolean> cb);

    /**
     * 重置默认消息配置
     *
     */
    void restNotificationConfigDefault(String spaceId,String ignoreCategory,ITuyaResultCallback<Boolean> callback);

}
