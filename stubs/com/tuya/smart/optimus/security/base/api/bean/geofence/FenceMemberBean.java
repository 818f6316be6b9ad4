// Stand-in for the security SDK's home member in a geofence: whether the fence acts for them.
package com.tuya.smart.optimus.security.base.api.bean.geofence;

public class FenceMemberBean {
    private String uid = "";
    private String name = "";
    private int isEffective;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getIsEffective() { return isEffective; }
    public void setIsEffective(int isEffective) { this.isEffective = isEffective; }
}
