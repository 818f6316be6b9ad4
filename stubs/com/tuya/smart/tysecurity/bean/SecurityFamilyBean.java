// Stand-in for the security SDK's upgrade result of one home: 1 upgraded, 2 not allowed, 3 failed.
package com.tuya.smart.tysecurity.bean;

public class SecurityFamilyBean {
    private String name;
    private int resultCode;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getResultCode() { return resultCode; }
    public void setResultCode(int resultCode) { this.resultCode = resultCode; }
}
