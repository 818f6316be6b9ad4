// Stand-in for the security SDK's notification channels of a home: 1 on, 0 off.
package com.tuya.smart.optimus.security.base.api.bean.message;

public class PushCategoryBean {
    private int push;
    private int email;
    private int sms;
    private int voicecall;

    public int getPush() { return push; }
    public void setPush(int push) { this.push = push; }
    public int getEmail() { return email; }
    public void setEmail(int email) { this.email = email; }
    public int getSms() { return sms; }
    public void setSms(int sms) { this.sms = sms; }
    public int getVoicecall() { return voicecall; }
    public void setVoicecall(int voicecall) { this.voicecall = voicecall; }
}
