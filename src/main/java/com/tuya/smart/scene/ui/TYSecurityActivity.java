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
        // The fragment is added once; a recreated screen gets it back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, SecurityListFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public String getPageName() {
        return "TYSecurityActivity";
    }

}
