// Stand-in for the security SDK's home upgrade state.
package com.tuya.smart.tysecurity.bean;

public class SecurityUpgradeBean {
    private boolean hasUpgraded;

    public boolean isHasUpgraded() { return hasUpgraded; }
    public void setHasUpgraded(boolean hasUpgraded) { this.hasUpgraded = hasUpgraded; }
}
