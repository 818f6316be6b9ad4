/*
 * Implements the BLE popup config service by passing each call, with its argument unchanged, to
 * the shared BlePopupScanner singleton, so scan start and stop, visibility hints and activity
 * status all reach one scanner.
 */
package com.tuya.smart.popup;

import com.tuya.smart.ble.api.BlePopupConfigService;

import unnamed.BlePopupScanner;

public class BlePopupConfigServiceImpl extends BlePopupConfigService {

    @Override
    public void startPopupConfigScan(boolean isHomePage) {
        BlePopupScanner.INSTANCE.startPopupScan(isHomePage);
    }

    @Override
    public void stopPopupConfigScan() {
        BlePopupScanner.INSTANCE.stopPopupScan();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        BlePopupScanner.INSTANCE.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityStatus(boolean status) {
        BlePopupScanner.INSTANCE.onActivityStatus(status);
    }


}
