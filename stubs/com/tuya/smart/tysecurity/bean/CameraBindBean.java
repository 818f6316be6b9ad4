// Stand-in for the security SDK's camera bound to a plan: the camera's uuid and the plan's type.
package com.tuya.smart.tysecurity.bean;

public class CameraBindBean {
    private String devId = "";
    private String type = "";

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
