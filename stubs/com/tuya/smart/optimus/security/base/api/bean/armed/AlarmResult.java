// Stand-in for the security SDK's alarm notice: the home (gid) it concerns and its state.
package com.tuya.smart.optimus.security.base.api.bean.armed;

public class AlarmResult {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String gid;
        private int state;

        public String getGid() { return gid; }
        public void setGid(String gid) { this.gid = gid; }
        public int getState() { return state; }
        public void setState(int state) { this.state = state; }
    }
}
