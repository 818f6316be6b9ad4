// Stand-in for the vendor SDK's home handle: the home as the cloud stand-in holds it.
package com.tuya.smart.home.sdk.api;

import cloud.Cloud;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.IResultCallback;

public class ITuyaHome {
    private final long homeId;

    public ITuyaHome(long homeId) {
        this.homeId = homeId;
    }

    public HomeBean getHomeBean() {
        return Cloud.home(homeId);
    }

    /** Renames the home and sets its place. */
    public void updateHome(final String name, final double lon, final double lat, final String geoName, final IResultCallback callback) {
        final HomeBean home = Cloud.home(homeId);
        Cloud.post(new kotlin.jvm.functions.Function0<kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke() {
                home.setName(name);
                home.setLon(lon);
                home.setLat(lat);
                home.setGeoName(geoName);
                callback.onSuccess();
                return kotlin.Unit.INSTANCE;
            }
        });
    }

    /** Puts the home's devices in the order of the ids given. */
    public void sortDevices(final java.util.List<String> devIds, final IResultCallback callback) {
        final HomeBean home = Cloud.home(homeId);
        Cloud.post(new kotlin.jvm.functions.Function0<kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke() {
                java.util.Collections.sort(home.getDeviceList(), new java.util.Comparator<com.tuya.smart.sdk.bean.DeviceBean>() {
                    @Override
                    public int compare(com.tuya.smart.sdk.bean.DeviceBean a, com.tuya.smart.sdk.bean.DeviceBean b) {
                        return Integer.compare(devIds.indexOf(a.getDevId()), devIds.indexOf(b.getDevId()));
                    }
                });
                callback.onSuccess();
                return kotlin.Unit.INSTANCE;
            }
        });
    }
}
