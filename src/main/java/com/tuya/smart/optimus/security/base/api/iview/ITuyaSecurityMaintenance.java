/*
 * Declares the maintenance work order operations: creating a work order for a home, reading one
 * order's detail by id, paging through a dealer's orders and service messages, checking unread
 * service messages, and looking up cities. Each method returns void and passes its result to an
 * ITuyaResultCallback.
 */
package com.tuya.smart.optimus.security.base.api.iview;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.maintenance.CityResultBean;
import com.tuya.smart.optimus.security.base.api.bean.maintenance.MaintenanceBean;
import com.tuya.smart.optimus.security.base.api.bean.maintenance.MaintenanceDetailBean;
import com.tuya.smart.optimus.security.base.api.bean.maintenance.ServiceMessageBean;
import com.tuya.smart.optimus.security.base.api.bean.maintenance.WorkOrderRequestBody;

import java.util.ArrayList;

/**
 * getMaintenanceList and getServiceMessageList both page by a page number plus a page size for one
 * dealerId. getCity takes a province and a city plus an isOpenDealerId Boolean.
 */
public interface ITuyaSecurityMaintenance {

    /**
     * 保修详情
     *
     */
    void getMaintenanceDetail(String id, ITuyaResultCallback<MaintenanceDetailBean> cb);
    /**
     * 创建代客布防保修工单
     *
     */
    void createMaintenance(long homeId, WorkOrderRequestBody formData, ITuyaResultCallback<Boolean> cb);
    /**
     * 工单消息提醒
     * @param dealerId 经销商id
     * @param messageId  消息id
     *
     */
    void checkUnReadServiceMessages(long dealerId, long messageId, ITuyaResultCallback<Boolean> cb);

    /**
     * 城市列表
     * @param province
     * @param city
     * @param cb
     */

    void getCity(String province,String city,Boolean isOpenDealerId,ITuyaResultCallback<CityResultBean> cb);
    /**
     * 请求列表数据 分页
     * @param dealerId
     * @param pageNumber
     * @param cb
     */
    void getMaintenanceList(long dealerId,int pageNumber,int pageSize,ITuyaResultCallback<ArrayList<MaintenanceBean>> cb);
    /**
     * 获取消息列表
     *
     */
    void getServiceMessageList(long dealerId, int page, int size, ITuyaResultCallback<ArrayList<ServiceMessageBean>> cb);

}
