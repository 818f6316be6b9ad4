// Stand-in for the security SDK's lock of a home, with its shown state
// (0 unknown, 1 open, 2 closed, 3 offline).
package com.tuya.smart.tysecurity.bean;

public class LockBean {
    private String deviceId;
    private String name;
    private String icon;
    private int status;
    private LockRemoteDpBean lockRemoteDp;

    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public LockRemoteDpBean getLockRemoteDp() { return lockRemoteDp; }
    public void setLockRemoteDp(LockRemoteDpBean lockRemoteDp) { this.lockRemoteDp = lockRemoteDp; }
}
