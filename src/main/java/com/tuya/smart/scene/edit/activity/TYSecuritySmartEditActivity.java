/*
 * Configures the shared scene edit screen to edit a scene of type 3 with a SceneEditPresenter and
 * ignores rule ids. It destroys the presenter itself when the activity is destroyed.
 */
package com.tuya.smart.scene.edit.activity;

import android.content.Context;
import android.content.Intent;

import unnamed.BaseSceneEditActivity;
import unnamed.SceneEditPresenter;

public class TYSecuritySmartEditActivity extends BaseSceneEditActivity {
    /**
     * Returns an intent with no extras. Callers add whatever the screen reads.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, TYSecuritySmartEditActivity.class);
        return intent;
    }

    @Override
    public void initPresenter() {
        presenter = new SceneEditPresenter(this, this, 0);
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the base teardown runs. It must already be set by
        // initPresenter, or this call fails on a null presenter.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public int getSceneType() {
        return 3;
    }

    /**
     * Left empty, so any rule id passed in is dropped.
     */
    @Override
    public void setRuleId(String ruleId) {

    }

    @Override
    public String getPageName() {
        return "TYSecuritySmartEditActivity";
    }
}
