/*
 * Hosts one config fragment, built by ConfigFragmentFactory from the device id list in the
 * launching intent, inside the container frame. Each fragment shown is recorded in a concurrent
 * map under its toString tag. Before a new fragment replaces the current one, and again on
 * destroy, tracked fragments that are still attached are removed from the FragmentManager and
 * dropped from the map. Back presses are ignored while any tracked, attached fragment reports
 * through canPop() that it cannot pop.
 */
package com.tuya.smart.popup.ui;

import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.popup.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.BaseActivity;
import unnamed.ConfigFragment;
import unnamed.ConfigFragmentFactory;
import unnamed.SceneUtils;

public class ConfigPopupWindowsActivity extends BaseActivity {

    /**
     * Keyed by fragment.toString(), which is also the transaction tag, so findFragmentByTag can
     * map each entry back to its live fragment.
     */
    private ConcurrentHashMap<String, ConfigFragment> fragments = new ConcurrentHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_config_container);
        ArrayList<String> devIds = new ArrayList<>();
        if (getIntent() != null) {
            // getStringArrayListExtra returns null when the extra is missing, so the factory can
            // receive null rather than the empty list.
            devIds = getIntent().getStringArrayListExtra("key_device_json");
        }
        ConfigFragment fragment = ConfigFragmentFactory.create(devIds);
        addFragment(fragment);
    }

    @Override
    public void initSystemBarColor() {
        SceneUtils.setStatusBarColor(this, 0, true, true);
    }

    private void showFragment(ConfigFragment fragment, @AnimRes int enter, @AnimRes int exit, @AnimRes int popEnter, @AnimRes int popExit) {
        // Clears previously tracked, still-attached fragments before the new one is recorded, so
        // they are not left behind in the manager.
        removeDetachedFragments();
        fragments.put(fragment.toString(), fragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        // Nothing is added to the back stack, so a back press has no earlier fragment to restore.
        transaction.replace(R.id.frame_layout_container, fragment, fragment.toString()).commit();
    }

    public void addFragment(ConfigFragment fragment) {
        // Zero for every animation resource means no custom transition is played.
        showFragment(fragment, 0, 0, 0, 0);
    }


    /**
     * Removes each tracked fragment that the manager still finds by tag and that is not detached,
     * and drops its map entry; entries whose tag no longer resolves stay in the map.
     */
    public void removeDetachedFragments() {
        FragmentManager manager = getSupportFragmentManager();
        List<Fragment> fragmentList = manager.getFragments();
        if (fragmentList != null) {
            L.d("WifiDevConfigActivity", "fragment size:" + fragmentList.size());
            Iterator<Map.Entry<String, ConfigFragment>> iterator =
                    fragments.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ConfigFragment> entry = iterator.next();
                Fragment fragment = manager.findFragmentByTag(entry.getKey());
                if (fragment != null && !fragment.isDetached()) {
                    manager.beginTransaction().remove(fragment).commit();
                    // Removing through the iterator is supported by ConcurrentHashMap and keeps
                    // the loop valid.
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        popBackIfAllowed();
    }

    public void popBackIfAllowed() {
        if (!canPopBack()) {
            return;
        }
        L.d("WifiDevConfigActivity", "backStackEntryCount: " + getSupportFragmentManager().getBackStackEntryCount());
        super.onBackPressed();
    }

    /**
     * A null fragment list allows the pop. Otherwise a single tracked, attached fragment whose
     * canPop() returns false vetoes it.
     */
    private boolean canPopBack() {
        FragmentManager manager = getSupportFragmentManager();
        List<Fragment> fragmentList = manager.getFragments();
        if (fragmentList == null) {
            return true;
        }
        L.d("WifiDevConfigActivity", "fragment size:" + fragmentList.size());
        for (Map.Entry<String, ConfigFragment> entry : fragments.entrySet()) {
            ConfigFragment fragment = (ConfigFragment) manager.findFragmentByTag(entry.getKey());
            if (fragment != null && !fragment.isDetached()) {
                if (!fragment.canPop()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown, so fragments that are still attached and tracked are
        // removed when the activity goes away.
        removeDetachedFragments();
    }

    @Override
    public String getPageName() {
        return "WifiDevConfigActivity";
    }

    @Override
    public boolean isDefaultScreenOrientation() {
        return false;
    }
}
