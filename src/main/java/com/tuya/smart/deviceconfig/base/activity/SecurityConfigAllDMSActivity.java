/*
 * Hosts the add-device screen as a pager with a manual-add page and, unless a resource flag turns
 * scanning off, an auto-discover page. On create it registers with the SDK event bus, caches an
 * FAQ config string if none is stored, and hooks a BLE scan-response listener; onResume starts
 * scanning, and onDestroy undoes the registrations and stops the scan. The resumed and scanHandled
 * flags let the listener hand at most one response to the scan manager until a new intent resets
 * it, and only while the activity is in front on the manual-add page. A new intent may route to
 * the AP or EZ config screens, then always clears scanHandled and restarts the scan.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.ap.activity.DeviceApConfigActivity;
import com.tuya.smart.deviceconfig.api.IBleScanResponse;
import com.tuya.smart.deviceconfig.ez.activity.DeviceEzConfigActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.syteno.stencil.event.PageCloseEvent;

import java.io.Serializable;

import unnamed.ConfigPagerAdapter;
import unnamed.ManualAddFragment;
import unnamed.ConfigMode;
import unnamed.BleScanManager;
import unnamed.AutoDiscoverFragment;
import unnamed.TitleBarAction;
import unnamed.SceneUtils;
import unnamed.CloseEvent;
import unnamed.ActivityNavigator;
import unnamed.RouteNavigator;

public class SecurityConfigAllDMSActivity extends ConfigBaseActivity implements PageCloseEvent {

    private ScrollViewPager viewPager;
    private ConfigPagerAdapter pagerAdapter;

    /**
     * Starts true, so a response arriving after onCreate registers the listener but before the
     * first onResume is still accepted; onPause clears it and onResume sets it again.
     */
    private boolean resumed = true;
    /**
     * Set once a response has been passed to the scan manager; while true, onResume does not start
     * scanning and the listener drops further responses. Only onNewIntent clears it.
     */
    private boolean scanHandled;

    /**
     * Kept in a field so that onDestroy can unregister the same instance that onCreate registered.
     */
    private IBleScanResponse bleScanResponse = new IBleScanResponse() {

        @Override
        public void onScanResponse() {
            Fragment fragment = getCurrentFragment();
            // When any condition fails the response is dropped and scanHandled stays false, so a
            // later response can still be handled once the user is back on the manual-add page.
            if (resumed && !scanHandled) {
                if (fragment instanceof ManualAddFragment) {
                    scanHandled = true;
                    BleScanManager.getInstance().handleScanResponse();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEvent(CloseEvent) finish this screen; onDestroy undoes it.
        TuyaSdk.getEventBus().register(this);

        fetchCommonConfigFaq();
        registerBleScanListener();
    }

    private void registerBleScanListener() {
        BleScanManager.getInstance().registerScanResponse(bleScanResponse);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_config_all_dms;
    }

    @Override
    public void initSystemBarColor() {
        SceneUtils.setStatusBarColor(this, Color.WHITE, true, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Scanning starts on every resume unless a response was already handled, so returning from
        // another screen after a handled response does not scan again.
        if (!scanHandled) {
            BleScanManager.getInstance().startScan();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so responses that arrive while another screen is on top are dropped instead of
        // being marked handled.
        resumed = false;
    }

    private void fetchCommonConfigFaq() {
        // The fetch runs only when nothing is cached under this key; a null bean or empty FAQ is
        // not stored, so the next onCreate asks again. Errors are ignored.
        if (TextUtils.isEmpty(PreferencesUtil.getString("common_config_faq"))) {
            TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
                @Override
                public void onSuccess(CommonConfigBean commonConfigBean) {
                    if (commonConfigBean != null && !TextUtils.isEmpty(commonConfigBean.getFaq())) {
                        PreferencesUtil.set("common_config_faq", commonConfigBean.getFaq());
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {

                }
            });
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A missing extra or one that is not a ConfigMode skips navigation entirely, but the scan
        // is still restarted below.
        Serializable serializable = intent.getSerializableExtra("type");
        if (serializable != null && serializable instanceof ConfigMode) {
            // Identity comparison works because ConfigMode values are compared as enum-style
            // singletons; any other type just falls through to the rescan.
            if (serializable == ConfigMode.AP) {
                Intent apIntent = new Intent(this, DeviceApConfigActivity.class);
                apIntent.putExtra("extra_config_from_change", true);
                ActivityNavigator.navigate(this, apIntent, 0, false);
            } else if (serializable == ConfigMode.EZ) {
                Intent ezIntent = new Intent(this, DeviceEzConfigActivity.class);
                ezIntent.putExtra("extra_config_from_change", true);
                ActivityNavigator.navigate(this, ezIntent, 0, false);
            }
        }
        // Whatever the extra held, the scan restarts from scratch: the handled flag is cleared and
        // the running scan is stopped before a new one begins.
        scanHandled = false;
        BleScanManager.getInstance().stopScan();
        BleScanManager.getInstance().startScan();
    }

    @Override
    protected void initViews() {
        viewPager = findViewById(R.id.viewpager_scroll);
        // The attribute defaults to true, so the scan icon shows unless the theme sets it false;
        // the TypedArray is recycled after the read.
        TypedArray array = obtainStyledAttributes(new int[]{R.attr.is_scan_support});
        if (array.getBoolean(0, true)) {
            setDisplayRightIconFirst(TitleBarAction.SCAN, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_source_from", "4");
                    RouteNavigator.open(RouteNavigator.makeBuilder(SecurityConfigAllDMSActivity.this.getApplicationContext(), "scan").putExtras(bundle));
                }
            });
        }
        array.recycle();
        hideTitleBarLine();
    }

    @Override
    protected void initPages() {
        // With scanning closed, only the manual-add page exists, the tab strip is hidden and the
        // title is set directly; otherwise manual-add is page 0 and auto-discover page 1, with
        // tabs shown.
        if (getResources().getBoolean(R.bool.app_scan_device_function_close)) {
            pagerAdapter = new ConfigPagerAdapter(getSupportFragmentManager(), new String[]{
                    getString(R.string.config_device_hand_add)},
                    new Fragment[]{new ManualAddFragment()});
            viewPager.setAdapter(pagerAdapter);
            setPagerTabShow(viewPager).setVisibility(View.GONE);
            setTitle(getString(R.string.home_add_device));
        } else {
            pagerAdapter = new ConfigPagerAdapter(getSupportFragmentManager(), new String[]{
                    getString(R.string.config_device_hand_add), getString(R.string.auto_discover_device)},
                    new Fragment[]{new ManualAddFragment(), new AutoDiscoverFragment()});
            viewPager.setAdapter(pagerAdapter);
            setPagerTabShow(viewPager);
        }
    }

    @Override
    public void setupToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener and stopping the scan here keeps the singleton scan manager from
        // calling into this activity after it is destroyed.
        TuyaSdk.getEventBus().unregister(this);
        BleScanManager.getInstance().unregisterScanResponse(bleScanResponse);
        BleScanManager.getInstance().stopScan();
    }

    @Override
    public void onEvent(CloseEvent event) {
        // Any CloseEvent delivered on the SDK event bus finishes this screen.
        finish();
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first; the null checks cover a back press before initPages
        // set the adapter or an adapter that returns no fragments.
        super.onBackPressed();
        if (pagerAdapter == null) {
            return;
        }
        Fragment[] fragments = pagerAdapter.getFragments();
        if (fragments == null) return;
        for (Fragment fragment : fragments) {
            if (fragment instanceof AutoDiscoverFragment) {
                ((AutoDiscoverFragment) fragment).onBackPressed();
            }
        }
    }

    /**
     * Requires initViews and initPages to have run, since both viewPager and pagerAdapter are used
     * directly.
     */
    public Fragment getCurrentFragment() {
        int currentItem = viewPager.getCurrentItem();
        return pagerAdapter.getFragment(currentItem);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the page showing when the result arrives receives it, so a page that started an
        // activity for a result must still be current when it returns.
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
