package com.tuya.smart.optimus.security.base.api.iview;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.common.ImageTokenBean;

/**
 * 云服务基础业务逻辑
 *
 *
 */
public interface ITuyaSecurityBase {



    /**
     * 获取token  用于绿幕图片上传
     * @param cb 回调方法
     *
     */
    void getToken(ITuyaResultCallback<ImageTokenBean> cb);


    /**
     * 上传确认
     * @param code 上传code
     * @param path 上传后资源路径
     * @param cb 回调方法
     *
     */
    void  uploadConfirm(String code, String path, ITuyaResultCallback<String> cb);

    /**
     * 同步服务器时间
     * @param callBack
     *
     */
    void syncServerTime(ITuyaResultCallback<Long> callBack);

    /**
     * 同步服务器时间
     *
     */
    void syncServerTime();

    /**
     * 获得服务端同步的时间
     * @return
     *
     */
    long getSyncedServerTime();

    /**
     * 服务端与客户端的时间差
     * @return
     *
     */
    long getDiffTimeClientAndServer();
}
