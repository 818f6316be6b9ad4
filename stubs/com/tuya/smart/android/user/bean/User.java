// Stand-in for the vendor SDK's signed-in user, seeded by the cloud stand-in.
package com.tuya.smart.android.user.bean;

public class User {
    private String uid = "";
    private String username = "";
    private String nickName = "";
    private String headPic;
    private String mobile;
    private String email;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getHeadPic() { return headPic; }
    public void setHeadPic(String headPic) { this.headPic = headPic; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
}
