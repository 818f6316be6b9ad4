// Stand-in for the security SDK's contact to call during an alarm.
package com.tuya.smart.optimus.security.base.api.bean.alarm;

public class AlarmContactBean {
    private String name;
    private String areaCode;
    private String phone;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAreaCode() { return areaCode; }
    public void setAreaCode(String areaCode) { this.areaCode = areaCode; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
}
