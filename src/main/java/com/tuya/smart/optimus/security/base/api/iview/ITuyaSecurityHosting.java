/*
 * Declares the hosting operations, each scoped to one home by a long homeId: reading and setting
 * the hosting state, reading and saving the location info, and setting and reading the hosting
 * camera list. Each method returns void and delivers its result through an ITuyaResultCallback.
 */
package com.tuya.smart.optimus.security.base.api.iview;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.hosting.HostingCameraBean;
import com.tuya.smart.optimus.security.base.api.bean.hosting.HostingStateBean;
import com.tuya.smart.optimus.security.base.api.bean.hosting.LocationInfoBean;

import java.util.ArrayList;

/**
 * setHostingCameraList takes the device ids as one String, while getHostingCameraList returns the
 * list as HostingCameraBean entries.
 */
public interface ITuyaSecurityHosting {


    /**
     * 解析布放状态
     *
     */
    void getHostingState(long homeId, ITuyaResultCallback<HostingStateBean> cb);
    /**
     * 是否布放/撤放
     *
     */
    void setHostingState(long homeId, Boolean checked, ITuyaResultCallback<Boolean> cb);
    /**
     * 位置信息获取
     *
     */
    void getLocationInfo(long homeId, ITuyaResultCallback<LocationInfoBean> cb);
    /**
     * 保存地址
     *
     */
    void saveLocationInfo(long homeId, LocationInfoBean params, ITuyaResultCallback<Boolean> cb);
    /**
     *  设置代客布防摄像头列表
     */
    void setHostingCameraList(long homeId, String deviceIds, ITuyaResultCallback<Boolean> cb);
    /**
     * 获取代客布防摄像头列表
     */
    void getHostingCameraList(long homeId, ITuyaResultCallback<ArrayList<HostingCameraBean>> cb);

}
