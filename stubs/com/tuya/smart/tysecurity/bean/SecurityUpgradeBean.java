// Stand-in for the security SDK's home upgrade: whether it ran, and each home's result.
package com.tuya.smart.tysecurity.bean;

import java.util.List;

public class SecurityUpgradeBean {
    private boolean hasUpgraded;
    private List<SecurityFamilyBean> homeInfos;

    public boolean isHasUpgraded() { return hasUpgraded; }
    public void setHasUpgraded(boolean hasUpgraded) { this.hasUpgraded = hasUpgraded; }
    public List<SecurityFamilyBean> getHomeInfos() { return homeInfos; }
    public void setHomeInfos(List<SecurityFamilyBean> homeInfos) { this.homeInfos = homeInfos; }
}
