// Stand-in for the security SDK's monitoring configuration of a home: its site and contacts.
package com.tuya.smart.tysecurity.bean;

import java.util.ArrayList;
import java.util.List;

public class MonitorConfigBean {
    private MonitorSiteBean siteInfo = new MonitorSiteBean();
    private List<ContactBean> contacts = new ArrayList<>();

    public MonitorSiteBean getSiteInfo() { return siteInfo; }
    public void setSiteInfo(MonitorSiteBean siteInfo) { this.siteInfo = siteInfo; }
    public List<ContactBean> getContacts() { return contacts; }
    public void setContacts(List<ContactBean> contacts) { this.contacts = contacts; }
}
