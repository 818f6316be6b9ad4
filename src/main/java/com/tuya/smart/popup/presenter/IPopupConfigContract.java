/*
 * Groups the presenter and view interfaces of the popup config screen's MVP pair. The presenter
 * adds only release(). The view shows a title, scan results and a device list, clears devices, and
 * takes the click handlers for scan and retry.
 */
package com.tuya.smart.popup.presenter;

import android.view.View;

import com.tuya.smart.popup.bean.NewScanDeviceBean;
import com.tuya.smart.popup.mvp.BaseView;
import com.tuya.smart.popup.mvp.ParentPresenter;

import java.util.List;

import unnamed.DeviceScanResult;

public class IPopupConfigContract {

    public interface Presenter extends ParentPresenter {

        void release();
    }

    public interface PopupView extends BaseView<Presenter> {

        void showTitle(String title);

        void showScanResults(List<NewScanDeviceBean > scanDeviceBeans);

        void showDeviceList(List<DeviceScanResult.Item> deviceList);

        void setScanClickListener(View.OnClickListener listener);

        void setRetryClickListener(View.OnClickListener listener);

        void clearDevices();
    }
}
