// Stand-in for the security SDK's answer whether the home's service includes a monitoring centre (1) or not (0).
package com.tuya.smart.optimus.security.base.api.bean.alarm;

public class ContainsMcBean {
    private int containsMC;

    public int getContainsMC() { return containsMC; }
    public void setContainsMC(int containsMC) { this.containsMC = containsMC; }
}
