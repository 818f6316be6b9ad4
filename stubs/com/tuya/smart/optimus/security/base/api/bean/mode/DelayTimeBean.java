// Stand-in for the security SDK's delays of one mode, in seconds.
package com.tuya.smart.optimus.security.base.api.bean.mode;

public class DelayTimeBean {
    private int enableDelayTime;
    private int alarmDelayTime;

    public int getEnableDelayTime() { return enableDelayTime; }
    public void setEnableDelayTime(int enableDelayTime) { this.enableDelayTime = enableDelayTime; }
    public int getAlarmDelayTime() { return alarmDelayTime; }
    public void setAlarmDelayTime(int alarmDelayTime) { this.alarmDelayTime = alarmDelayTime; }
}
