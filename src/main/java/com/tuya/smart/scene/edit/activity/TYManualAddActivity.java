/*
 * Configures the shared scene edit screen to add a scene, with a SceneAddPresenter and scene type
 * 0.
 */
package com.tuya.smart.scene.edit.activity;

import unnamed.BaseSceneEditActivity;
import unnamed.SceneAddPresenter;

public class TYManualAddActivity extends BaseSceneEditActivity {
    @Override
    public void initPresenter() {
        // The third presenter argument is 0 on all four edit screens shown.
        presenter = new SceneAddPresenter(this, this, 0);
    }

    @Override
    public int getSceneType() {
        // The add variants return 0 and 2 and the edit variants return 1 and 3. Only this value
        // separates them for code that reads it.
        return 0;
    }
}
