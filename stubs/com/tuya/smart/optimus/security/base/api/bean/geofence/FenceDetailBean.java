// Stand-in for the security SDK's geofence of a home: the fence, and whether it is on.
package com.tuya.smart.optimus.security.base.api.bean.geofence;

public class FenceDetailBean {
    private long homeId;
    private int enable;
    private FenceMessageBean data;

    public long getHomeId() { return homeId; }
    public void setHomeId(long homeId) { this.homeId = homeId; }
    public int getEnable() { return enable; }
    public void setEnable(int enable) { this.enable = enable; }
    public FenceMessageBean getData() { return data; }
    public void setData(FenceMessageBean data) { this.data = data; }
}
