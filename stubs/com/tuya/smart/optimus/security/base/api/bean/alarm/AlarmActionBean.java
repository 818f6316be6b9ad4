// Stand-in for the security SDK's alarm action: its title, and 1 to cancel the alarm or 2 to also disarm.
package com.tuya.smart.optimus.security.base.api.bean.alarm;

public class AlarmActionBean {
    private String action;
    private int type;

    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
