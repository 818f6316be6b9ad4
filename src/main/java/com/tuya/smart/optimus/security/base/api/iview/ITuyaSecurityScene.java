/*
 * Declares the scene operations behind the one-tap arm and disarm scenes: listing, creating,
 * modifying and deleting scenes, and fetching the devices usable as conditions and the devices and
 * groups usable in tasks. Every method except onDestory returns its result through an
 * ITuyaResultCallback.
 */
package com.tuya.smart.optimus.security.base.api.iview;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTaskGroupDevice;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface ITuyaSecurityScene {

    /**
     * 场景删除
     *
     */
    void deleteScene(String sceneId, ITuyaResultCallback<Boolean> cb);
    /**
     * 创建一键撤防
     */
    void sceneCreate(SceneBean sceneBeanCompat, ITuyaResultCallback<SceneBean> cb);


    /**
     * Takes no arguments and has no callback, unlike the other members here.
     */
    void onDestory();

    /**
     * 获取场景列表
     *
     */
    void getSceneList(ITuyaResultCallback<List<SceneBean>> cb);

    /**
     * 获取满足条件的设备列表
     *
     */
    void getConditionDevList(ITuyaResultCallback<List<DeviceBean>> cb);

    /**
     * 获取任务中可以包含设备和设备组
     *
     */
    void getTaskDevAndGoupList(ITuyaResultCallback<SceneTaskGroupDevice> cb);

    /**
     * 更新一键布防
     */
    void modifyScene(SceneBean sceneBeanCompat, ITuyaResultCallback<SceneBean> cb);
}
