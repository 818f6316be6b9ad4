// Stand-in for the security SDK's service a home is bound to: its level and code, and for a camera
// service (cloud storage or AI) its plans, the most cameras each takes, their names and the cameras bound.
package com.tuya.smart.tysecurity.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CloudBindServiceBean {
    private int commodityLevel;
    private String code = "";
    private int configFlag;
    private LinkedHashMap<String, Integer> maxDeviceCountMap = new LinkedHashMap<>();
    private LinkedHashMap<String, String> langMap = new LinkedHashMap<>();
    private ArrayList<CameraBindBean> deviceList = new ArrayList<>();

    public int getCommodityLevel() { return commodityLevel; }
    public void setCommodityLevel(int commodityLevel) { this.commodityLevel = commodityLevel; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public int getConfigFlag() { return configFlag; }
    public void setConfigFlag(int configFlag) { this.configFlag = configFlag; }
    public LinkedHashMap<String, Integer> getMaxDeviceCountMap() { return maxDeviceCountMap; }
    public void setMaxDeviceCountMap(LinkedHashMap<String, Integer> maxDeviceCountMap) { this.maxDeviceCountMap = maxDeviceCountMap; }
    public LinkedHashMap<String, String> getLangMap() { return langMap; }
    public void setLangMap(LinkedHashMap<String, String> langMap) { this.langMap = langMap; }
    public ArrayList<CameraBindBean> getDeviceList() { return deviceList; }
    public void setDeviceList(ArrayList<CameraBindBean> deviceList) { this.deviceList = deviceList; }
}
