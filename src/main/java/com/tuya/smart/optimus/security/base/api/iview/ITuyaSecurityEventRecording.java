package com.tuya.smart.optimus.security.base.api.iview;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.event.record.CameraStatusBean;
import com.tuya.smart.optimus.security.base.api.bean.event.record.SensorBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 传感器 业务逻辑接口方法类
 *
 *
 */
public interface ITuyaSecurityEventRecording {


    /**
     * 查询传感器设备是否有关联的摄像头
     * @param deviceId
     *
     */
    void getLinkedCameras(String deviceId, ITuyaResultCallback<SensorBean> cb);

    /**
     * 更新关联
     * @param deviceId
     * @param cameras
     * @param cb
     *
     */
    void linkCamera(String deviceId, ArrayList<CameraStatusBean> cameras, ITuyaResultCallback<String> cb);

    /**
     * 安防实体获取传感器设备信息
     * @param cb Map<设备id,设备信息>
     *
     */
    void getSensorList(ITuyaResultCallback<Map<String, SensorBean>> cb);

    /**
     * 获取星标常用设备id
     * @param pageIds 设备id集合
     * @param cb ArrayList<设备id>
     *
     */
    void getStorageBindCameraList(List<String> pageIds, ITuyaResultCallback<ArrayList<String>> cb);

    /**
     * 保存星标常用设备
     * @param longSetting 常用设备排序字段
     * @param cb
     *
     */
    void saveStorageBindCameraListSorting(String longSetting, ITuyaResultCallback<Boolean> cb);


    /**
     * Lifecycle hook with the misspelled name kept as declared; callers must invoke it by this
     * spelling, and it is separate from any per-call callback, so outstanding requests are not
     * implied to complete after it runs.
     */
    void onDestory();
}
