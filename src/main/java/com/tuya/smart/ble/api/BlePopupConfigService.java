/*
 * Abstract micro-service contract for starting and stopping a popup configuration scan and
 * receiving activity resume and visibility changes.
 */
package com.tuya.smart.ble.api;

import unnamed.MicroService;

public abstract class BlePopupConfigService extends MicroService {
    abstract public void startPopupConfigScan(boolean isFromWkm);
    abstract public void stopPopupConfigScan();
    abstract public void onActivityStatus(boolean isResume);

    public abstract void setUserVisibleHint(boolean isVisibleToUser);
}
