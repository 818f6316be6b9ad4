// Stand-in for the security SDK's dealer of a home's service, and whether the home is bound to it.
package com.tuya.smart.optimus.security.base.api.bean.service;

public class ServiceDealerBean {
    private boolean bind;
    private String channelId = "";
    private String dealerId = "";

    public boolean isBind() { return bind; }
    public void setBind(boolean bind) { this.bind = bind; }
    public String getChannelId() { return channelId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
    public String getDealerId() { return dealerId; }
    public void setDealerId(String dealerId) { this.dealerId = dealerId; }
}
