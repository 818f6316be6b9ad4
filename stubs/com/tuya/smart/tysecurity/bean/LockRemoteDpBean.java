// Stand-in for the security SDK's lock command: the dp that locks and the values that open and close it.
package com.tuya.smart.tysecurity.bean;

public class LockRemoteDpBean {
    private String lockPoint;
    private String openValue;
    private String closeValue;

    public String getLockPoint() { return lockPoint; }
    public void setLockPoint(String lockPoint) { this.lockPoint = lockPoint; }
    public String getOpenValue() { return openValue; }
    public void setOpenValue(String openValue) { this.openValue = openValue; }
    public String getCloseValue() { return closeValue; }
    public void setCloseValue(String closeValue) { this.closeValue = closeValue; }
}
