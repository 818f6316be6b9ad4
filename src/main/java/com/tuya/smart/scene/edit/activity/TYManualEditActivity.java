/*
 * Configures the shared scene edit screen to edit a scene, with a SceneEditPresenter, scene type 1
 * and its own page name. createIntent gives a bare launch intent.
 */
package com.tuya.smart.scene.edit.activity;

import android.app.Activity;
import android.content.Intent;

import unnamed.BaseSceneEditActivity;
import unnamed.SceneEditPresenter;

public class TYManualEditActivity extends BaseSceneEditActivity {
    /**
     * The intent carries no extras, so callers must add any data the screen needs.
     */
    public static Intent createIntent(Activity activity) {
        Intent intent = new Intent(activity, TYManualEditActivity.class);
        return intent;
    }

    @Override
    public void initPresenter() {
        presenter = new SceneEditPresenter(this, this, 0);
    }

    @Override
    public void initView() {
        // Adds nothing to the base setup.
        super.initView();
    }

    @Override
    public int getSceneType() {
        // Scene type 1 marks this edit variant of the add screen, whose type is 0.
        return 1;
    }

    @Override
    public String getPageName() {
        return "ManualEditActivity";
    }
}
