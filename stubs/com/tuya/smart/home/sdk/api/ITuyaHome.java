// Stand-in for the vendor SDK's home handle: the home as the cloud stand-in holds it.
package com.tuya.smart.home.sdk.api;

import cloud.Cloud;
import com.tuya.smart.home.sdk.bean.HomeBean;

public class ITuyaHome {
    private final long homeId;

    public ITuyaHome(long homeId) {
        this.homeId = homeId;
    }

    public HomeBean getHomeBean() {
        return Cloud.home(homeId);
    }
}
