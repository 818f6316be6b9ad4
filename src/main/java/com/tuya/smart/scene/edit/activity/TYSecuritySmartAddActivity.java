/*
 * Configures the shared scene edit screen to add a scene of type 2 with a SceneAddPresenter, and
 * ignores any rule id it is given.
 */
package com.tuya.smart.scene.edit.activity;

import unnamed.BaseSceneEditActivity;
import unnamed.SceneAddPresenter;

public class TYSecuritySmartAddActivity extends BaseSceneEditActivity {

    @Override
    public void initPresenter() {
        presenter = new SceneAddPresenter(this, this, 0);
    }

    @Override
    public int getSceneType() {
        return 2;
    }

    /**
     * Left empty, so any rule id passed in is dropped.
     */
    @Override
    public void setRuleId(String ruleId) {

    }

}
