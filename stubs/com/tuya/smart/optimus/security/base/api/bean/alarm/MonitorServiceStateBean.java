// Stand-in for the security SDK's monitoring state of a home: 0 not set, 1 self, 2 professional.
package com.tuya.smart.optimus.security.base.api.bean.alarm;

public class MonitorServiceStateBean {
    private int state;

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
}
