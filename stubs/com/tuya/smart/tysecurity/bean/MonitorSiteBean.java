// Stand-in for the security SDK's monitored site: where it is and what the monitoring centre needs of it.
package com.tuya.smart.tysecurity.bean;

public class MonitorSiteBean {
    private String country;
    private String state;
    private String address;
    private String addressTwo;
    private String timeZone;
    private String siteType;
    private String language;
    private String codeWord;
    private String additional;
    private String signature;

    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getAddressTwo() { return addressTwo; }
    public void setAddressTwo(String addressTwo) { this.addressTwo = addressTwo; }
    public String getTimeZone() { return timeZone; }
    public void setTimeZone(String timeZone) { this.timeZone = timeZone; }
    public String getSiteType() { return siteType; }
    public void setSiteType(String siteType) { this.siteType = siteType; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public String getCodeWord() { return codeWord; }
    public void setCodeWord(String codeWord) { this.codeWord = codeWord; }
    public String getAdditional() { return additional; }
    public void setAdditional(String additional) { this.additional = additional; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
}
