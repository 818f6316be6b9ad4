// Stand-in for the home SDK's scene: its conditions and the actions it runs, kept by the cloud stand-in.
package com.tuya.smart.home.sdk.bean.scene;

import java.util.ArrayList;
import java.util.List;

public class SceneBean {
    private String id;
    private String name = "";
    private List<SceneCondition> conditions = new ArrayList<>();
    private List<SceneTask> actions = new ArrayList<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<SceneCondition> getConditions() { return conditions; }
    public void setConditions(List<SceneCondition> conditions) { this.conditions = conditions; }
    public List<SceneTask> getActions() { return actions; }
    public void setActions(List<SceneTask> actions) { this.actions = actions; }
}
