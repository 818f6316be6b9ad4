/*
 * Declares the dealer service operations: binding, unbinding, skipping or checking a dealer code,
 * and fetching the dealer's service info and base config. It also covers third-party integrations,
 * the service list, purchase support and one service's status for a home. The callback methods
 * report asynchronously, while four String getters return values directly.
 */
package com.tuya.smart.optimus.security.base.api.iview;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.hosting.DealerCodeStateBean;
import com.tuya.smart.optimus.security.base.api.bean.service.EcommodityListBean;
import com.tuya.smart.optimus.security.base.api.bean.service.PurchaseServiceBean;
import com.tuya.smart.optimus.security.base.api.bean.service.ServiceConfigBean;
import com.tuya.smart.optimus.security.base.api.bean.service.ServiceDealerBean;
import com.tuya.smart.optimus.security.base.api.bean.service.ServiceStatusBean;
import com.tuya.smart.optimus.security.base.api.bean.service.ThirdIntegrationBean;

import java.util.ArrayList;

public interface ITuyaSecurityService {


    /**
     * 跳过验证dealerCode
     *
     *
     */
    void skipBindDealerCode(ITuyaResultCallback<Boolean> cb);
    /**
     * 判断DealerCode
     *
     */
    void checkDealerCode(ITuyaResultCallback<DealerCodeStateBean> cb);
    /**
     * 解除DealerCodeBind
     *
     */
    void unbindDealerCode(String serveDealerId, ITuyaResultCallback<Boolean> cb);
    /**
     * bindDealerCode
     *
     */
    void bindServiceWithCode(String code, ITuyaResultCallback<Boolean> cb);
    /**
     * 根据Code获取服务信息
     *
     */
    void getServiceInfoWithHandler(ITuyaResultCallback<ServiceDealerBean> cb);
    /**
     * 判断当前经销商是否是最顶级经销商
     *
     */
    void checkIsTopDealerCode(ITuyaResultCallback<Boolean> cb);

    /**
     * 获取经销商基本配置
     *
     */
    void getServiceConfigWithHandler(ITuyaResultCallback<ServiceConfigBean> cb);

    /**
     * 获取第三方集成
     *
     */
    void requestThirdIntegration(ITuyaResultCallback<ArrayList<ThirdIntegrationBean>> cb);
    /**
     * 获取服务列表
     *
     */
    void queryServiceList(ITuyaResultCallback<EcommodityListBean> cb);

    /**
     * 查询支持服务购买
     *
     */
    void queryPurchaseService(ITuyaResultCallback<PurchaseServiceBean> cb);
    /**
     * @param cb
     */
    void queryServiceStatus(String homeId, String serviceId, ITuyaResultCallback<ServiceStatusBean> cb);
    /**
     * Spelled onDestroy here, unlike the onDestory of the other interfaces. It takes no arguments
     * and returns nothing.
     */
    void onDestroy();



    /**
     * Returns the dealer id directly as a String, with no callback.
     */
    String getServiceInfoDealerId();

    /**
     * Returns the channel id directly, with no callback.
     */
    String getServiceInfoChannelId();

    /**
     * Returns the help center URL directly as a String.
     */
    String getServiceConfigHelpCenterUrl();

    /**
     * Returns the service URL directly as a String.
     */
    String getServiceConfigServiceUrl();
}
