// Stand-in for the security SDK's sensor of event recording: its rule and the cameras it starts.
package com.tuya.smart.optimus.security.base.api.bean.event.record;

import java.util.ArrayList;
import java.util.List;

public class SensorBean {
    private String ruleId = "";
    private List<CameraStatusBean> actionInfos = new ArrayList<>();

    public String getRuleId() { return ruleId; }
    public void setRuleId(String ruleId) { this.ruleId = ruleId; }
    public List<CameraStatusBean> getActionInfos() { return actionInfos; }
    public void setActionInfos(List<CameraStatusBean> actionInfos) { this.actionInfos = actionInfos; }
}
