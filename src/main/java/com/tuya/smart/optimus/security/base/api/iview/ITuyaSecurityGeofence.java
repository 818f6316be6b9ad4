/*
 * Declares the geofence operations: reading and switching fence status for the whole home or for
 * one member, listing fences and members, managing the mobile numbers used for arrive and leave
 * mode, and reading and updating the arm reminder settings. Every method except onDestory returns
 * nothing and reports its outcome through an ITuyaResultCallback, typed Boolean for writes and
 * with the fetched bean or list for reads. The deprecated toggleMemberGeoFence and switchGeoFence
 * take the same userId and status values, but in opposite order.
 */
package com.tuya.smart.optimus.security.base.api.iview;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.geofence.ArmReminderBean;
import com.tuya.smart.optimus.security.base.api.bean.geofence.FenceDetailBean;
import com.tuya.smart.optimus.security.base.api.bean.geofence.FenceMemberBean;
import com.tuya.smart.optimus.security.base.api.bean.geofence.FenceMessageBean;
import com.tuya.smart.optimus.security.base.api.bean.geofence.GeofenceMobileBean;

import java.util.ArrayList;

/**
 *
 *电子围栏 业务逻辑接口方法类
 *
 */
public interface ITuyaSecurityGeofence {



    /**
     * Takes no arguments and reports nothing back; it is the only member of this interface without
     * a callback.
     */
    void onDestory();

    /**
     * 首次收到获取fence子设备状态时告知mqtt状态是否正常。
     */
    void recordInitialDeviceStatus(FenceMessageBean tuyaZigbeeData, ITuyaResultCallback<Boolean> cb);
    /**
     * 切换指定成员电子围栏状态
     */
    @Deprecated
    void toggleMemberGeoFence(Integer status,String userId, ITuyaResultCallback<Boolean> cb);

    /**
     * 获取全屋电子围栏状态
     */
    void getGeoFenceDetail(ITuyaResultCallback<Boolean> cb);

    /**
     * 获取所有的围栏列表
     */
    void getAllHomeGeoFence(String spaceIdStrs,ITuyaResultCallback<ArrayList<FenceDetailBean>> cb);

    /**
     * 切换电子围栏
     */
    void switchGeoFence(String userId, Integer status, ITuyaResultCallback<Boolean> cb);

    /**
     * 获取电子围栏成员列表
     */
    void getGeoFenceMemberList(ITuyaResultCallback<ArrayList<FenceMemberBean>> cb);

    /**
     * 切换成员布撤防
     *
     */
    void switchGeoService(Integer status, ITuyaResultCallback<Boolean> cb);

    /**
     * 获取成员布撤防的状态
     *
     */
    void getGeoServiceStatus(ITuyaResultCallback<Boolean> cb);

    /** 获取当前家庭成员围栏数据 */
    void getHomeGeoFencingData(ITuyaResultCallback<FenceDetailBean> cb);

    /**
     * 获取常用手机号列表
     * @param cb
     *
     */
    void getMobileList(ITuyaResultCallback<ArrayList<GeofenceMobileBean>> cb);

    /**
     * 成员到家离家模式开启或关闭
     * @param status
     * @param mobileId
     * @param bean
     * @param cb
     *
     */
    void processMobileInfo(String status, String mobileId, Boolean bean, ITuyaResultCallback<Boolean> cb);

    /**
     * 删除手机
     * @param mobile
     * @param cb
     *
     */
    void deleteMobile(String mobile, ITuyaResultCallback<Boolean> cb);

    /**
     * 赚加电话
     * @param type
     *          1:增加,2:更新,此处不区分增加与更新传递即可
     * @param phone
     */
    void uploadMobileInfo(String type , String phone, ITuyaResultCallback<Boolean> cb);

    /**
     * 设置常用用户
     * id 常用手机id
     * @param cb
     */
    void setCommonlyUsedMobile(String id,ITuyaResultCallback<Boolean> cb);

    /**
     * 获取家庭成员到离家提醒的状态信息
     * @param cb
     *
     */
    void getArmReminderStatus(ITuyaResultCallback<ArrayList<ArmReminderBean>> cb);


    /**
     * Writes the settings that getArmReminderStatus reads: the on/off status and due time as
     * Integer and the time window as start and end strings, with the Boolean callback reporting
     * the result.
     */
    void updateArmReminderStatus(Integer onOffStatus, Integer onDueTime, String startTime, String endTime, ITuyaResultCallback<Boolean> cb);
}
