// Stand-in for the security SDK's contact of a monitoring site.
package com.tuya.smart.tysecurity.bean;

public class ContactBean {
    private Integer id;
    private long homeId;
    private String firstName;
    private String lastName;
    private String areaCode;
    private String phone;
    private int sequence;
    private long gmtCreate;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public long getHomeId() { return homeId; }
    public void setHomeId(long homeId) { this.homeId = homeId; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getAreaCode() { return areaCode; }
    public void setAreaCode(String areaCode) { this.areaCode = areaCode; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public int getSequence() { return sequence; }
    public void setSequence(int sequence) { this.sequence = sequence; }
    public long getGmtCreate() { return gmtCreate; }
    public void setGmtCreate(long gmtCreate) { this.gmtCreate = gmtCreate; }
}
