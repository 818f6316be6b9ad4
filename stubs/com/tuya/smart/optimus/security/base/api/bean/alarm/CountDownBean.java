// Stand-in for the security SDK's alarm countdown: the seconds left.
package com.tuya.smart.optimus.security.base.api.bean.alarm;

public class CountDownBean {
    private int countdown;

    public int getCountdown() { return countdown; }
    public void setCountdown(int countdown) { this.countdown = countdown; }
}
