/*
 * Forwards a newly added device's id to the device service found by class name through the service
 * router, and does nothing when no such service is registered.
 */
package com.tuya.smart.bluemesh.action;

import com.tuya.smart.commonbiz.api.AbsDeviceService;

import unnamed.ServiceRouter;

public class MeshDeviceServiceManager {
    public static void onDeviceAdd(String deviceId) {

        AbsDeviceService deviceService = (AbsDeviceService) ServiceRouter.getInstance().getService(AbsDeviceService.class.getName());

        if (deviceService != null) {
            deviceService.onDeviceAdd(deviceId);
        }
    }
}
