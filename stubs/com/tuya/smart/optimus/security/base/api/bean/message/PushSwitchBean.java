// Stand-in for the security SDK's notification switch, and for the do-not-disturb switch its time windows.
package com.tuya.smart.optimus.security.base.api.bean.message;

import java.util.ArrayList;
import java.util.List;

public class PushSwitchBean {
    private String name;
    private int sortOrder;
    private int type;
    private int value;
    private List<DisturbBean> disturbList = new ArrayList<>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getSortOrder() { return sortOrder; }
    public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }
    public List<DisturbBean> getDisturbList() { return disturbList; }
    public void setDisturbList(List<DisturbBean> disturbList) { this.disturbList = disturbList; }

    public static class DisturbBean {
        private Long id;
        private String startTime = "";
        private String endTime = "";
        private String timeZoneId = "";

        public Long getId() { return id; }
        public void setId(Long id) { this.id = id; }
        public String getStartTime() { return startTime; }
        public void setStartTime(String startTime) { this.startTime = startTime; }
        public String getEndTime() { return endTime; }
        public void setEndTime(String endTime) { this.endTime = endTime; }
        public String getTimeZoneId() { return timeZoneId; }
        public void setTimeZoneId(String timeZoneId) { this.timeZoneId = timeZoneId; }
    }
}
