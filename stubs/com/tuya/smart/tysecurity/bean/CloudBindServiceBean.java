// Stand-in for the security SDK's service a home is bound to: its level and code.
package com.tuya.smart.tysecurity.bean;

public class CloudBindServiceBean {
    private int commodityLevel;
    private String code = "";

    public int getCommodityLevel() { return commodityLevel; }
    public void setCommodityLevel(int commodityLevel) { this.commodityLevel = commodityLevel; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
}
