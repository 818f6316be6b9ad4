// Stand-in for the vendor's country bean: the phone code and the name in Chinese and English.
package com.tuya.smart.android.base.bean;

public class CountryBean {
    private String code;
    private String chinese;
    private String english;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getChinese() { return chinese; }
    public void setChinese(String chinese) { this.chinese = chinese; }
    public String getEnglish() { return english; }
    public void setEnglish(String english) { this.english = english; }
}
