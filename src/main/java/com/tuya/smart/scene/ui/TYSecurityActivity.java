package com.tuya.smart.scene.ui;

import android.os.Bundle;

import com.tuya.smart.sceneui.R;

import unnamed.BaseActivity;
import unnamed.SecurityListFragment;

/**
 * Hosts the security scene list. All of its content lives in the fragment placed into fl_content.
 */
public class TYSecurityActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_layout_security_scene_list);
        // This adds a new fragment on every onCreate, including recreation after a config change.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, SecurityListFragment.newInstance())
                .commit();
    }

    @Override
    public String getPageName() {
        return "TYSecurityActivity";
    }

}
