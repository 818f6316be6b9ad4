/*
 * Callbacks through which a presenter drives a security device-type screen: its title, tab titles,
 * grid items and guide entries, and closing it.
 */
package com.tuya.smart.deviceconfig.base.view;

import com.tuya.smart.deviceconfig.base.bean.GrideData;
import com.tuya.smart.deviceconfig.guide.bean.DeviceConfigGuideBean;

import java.util.List;

public interface ISecurityDeviceTypeView {

    void showTitle(String title);

    void showTabTitles(List<String> datas);

    void showGridItems(List<GrideData> datas);

    void showGuideItems(List<DeviceConfigGuideBean> guideBeans);

    void finishActivity();
}
