// Stand-in for the security SDK's monitored site: what the monitoring centre needs of it.
package com.tuya.smart.tysecurity.bean;

public class MonitorSiteBean {
    private String codeWord;
    private String additional;
    private String signature;

    public String getCodeWord() { return codeWord; }
    public void setCodeWord(String codeWord) { this.codeWord = codeWord; }
    public String getAdditional() { return additional; }
    public void setAdditional(String additional) { this.additional = additional; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
}
