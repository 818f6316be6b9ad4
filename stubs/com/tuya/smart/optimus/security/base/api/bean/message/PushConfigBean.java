// Stand-in for the security SDK's group of notification switches of a channel.
package com.tuya.smart.optimus.security.base.api.bean.message;

import java.util.ArrayList;
import java.util.List;

public class PushConfigBean {
    private String bizKey;
    private String name;
    private boolean isDefault;
    private List<PushSwitchBean> switchList = new ArrayList<>();

    public String getBizKey() { return bizKey; }
    public void setBizKey(String bizKey) { this.bizKey = bizKey; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isIsDefault() { return isDefault; }
    public void setIsDefault(boolean isDefault) { this.isDefault = isDefault; }
    public List<PushSwitchBean> getSwitchList() { return switchList; }
    public void setSwitchList(List<PushSwitchBean> switchList) { this.switchList = switchList; }
}
