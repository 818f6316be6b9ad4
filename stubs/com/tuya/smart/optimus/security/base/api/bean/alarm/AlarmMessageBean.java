// Stand-in for the security SDK's alarm message: which device alarmed, where and when.
package com.tuya.smart.optimus.security.base.api.bean.alarm;

public class AlarmMessageBean {
    private String alarmId;
    private String devId;
    private String deviceName;
    private String roomName;
    private long time;
    private int state;

    public String getAlarmId() { return alarmId; }
    public void setAlarmId(String alarmId) { this.alarmId = alarmId; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getRoomName() { return roomName; }
    public void setRoomName(String roomName) { this.roomName = roomName; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
}
