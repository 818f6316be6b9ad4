/*
 * Presents the Wi-Fi pairing link modes, showing only the AP and EZ entries listed in configBean,
 * and starts pairing once the user taps one. A tap fetches an activator token for the current home
 * and stores it in token. navigateToResult then finishes this screen and opens the hotspot tip
 * screen for AP, or the config-and-result screen otherwise, passing on the ssid and password from
 * the launching intent. An EZ tap on a mixed-band SSID first shows a prompt, and its cancel path
 * still fetches the token. The resumed flag, set in onResume and cleared in onPause, blocks
 * navigation when the token arrives while the screen is not in front.
 */
package com.tuya.smart.deviceconfig.wifi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.wifi.utils.Wifi;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.List;

import kotlin.Pair;

import unnamed.ServiceRouter;
import unnamed.ConfigTrackEvent;
import unnamed.ConfigMode;
import unnamed.BaseConfigModeActivity;
import unnamed.HelpPageHelper;
import unnamed.LoadingHelper;
import unnamed.ToastUtils;

public class DeviceWifiConfigActivity extends BaseConfigModeActivity {

    private String ssid;
    private String password;

    private boolean resumed;

    private String token;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The buttons are wired before the extras are read; this works because the listeners read
        // ssid only when tapped, after onCreate has finished.
        initLinkModeButtons();
        readIntentExtras();
    }


    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            ssid = intent.getStringExtra("ssid");
            password = intent.getStringExtra("password");
        }
    }


    private void initLinkModeButtons() {
        // A null config, a null mode list or an empty mode list hands control to onLinkModesEmpty
        // and leaves both entries unwired.
        if (configBean == null || configBean.getLinkModeTypes() == null || configBean.getLinkModeTypes().size() == 0) {
            onLinkModesEmpty();
            return;
        }

        List<Integer> linkModeList = configBean.getLinkModeTypes();
        // Entries are matched by type code, so a list holding only the AP type hides the EZ entry
        // and wires only the AP one.
        if (!linkModeList.contains(ConfigMode.AP.getType())) {
            hideApModeEntry();
        } else {
            apModeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    fetchTokenAndConnect(ConfigMode.AP);

                    // Tracking starts right after the token request is issued, tagged "slow" for
                    // AP and "quick" for EZ.
                    Pair<String, String> pair = new Pair<>("light_status", "slow");
                    ConfigTrackEvent.SPECIAL_PROJECT_TWO.start(pair);

                }
            });
        }

        if (!linkModeList.contains(ConfigMode.EZ.getType())) {
            hideEzModeEntry();
        } else {
            ezModeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    // When the SSID from the intent is mixed band, no token is fetched here; one
                    // is fetched only if the user takes the prompt's cancel path.
                    if (Wifi.Companion.isMixedBand(ssid)) {
                        showMixingDialog();
                    } else {
                        fetchTokenAndConnect(ConfigMode.EZ);
                    }

                    Pair<String, String> pair = new Pair<>("light_status", "quick");
                    ConfigTrackEvent.SPECIAL_PROJECT_TWO.start(pair);

                }
            });
        }
    }


    private void showMixingDialog() {
        FamilyDialogUtils.a(this, "", getString(R.string.config_wifi_5g_mixing_check),
                getString(R.string.config_wifi_245g_yes), getString(R.string.config_wifi_245g_no),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {

                        // Confirm opens the help page with the display's AP help URL, or with null
                        // when the config has no display, and fetches no token.
                        HelpPageHelper.open(DeviceWifiConfigActivity.this,
                                DeviceWifiConfigActivity.this.configBean.getDisplay() != null ? DeviceWifiConfigActivity.this.configBean.getDisplay().getApHelpUrl() : null);
                    }

                    @Override
                    public void onCancelClick() {
                        fetchTokenAndConnect(ConfigMode.EZ);
                    }
                });
    }


    private void fetchTokenAndConnect(final ConfigMode mode) {
        LoadingHelper.showLoading(DeviceWifiConfigActivity.this);
        // The token is scoped to the home that the family service reports as current.
        long homeId = ((AbsFamilyService) ServiceRouter.getInstance().findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                LoadingHelper.hideLoading();
                // A null or empty token ends the flow with a toast and leaves the token field
                // unchanged.
                if (TextUtils.isEmpty(token)) {
                    ToastUtils.showToast(getApplicationContext(), "token is null");
                    return;
                }
                // The token is stored on the activity first because navigateToResult reads it from
                // the field, not from a parameter.
                DeviceWifiConfigActivity.this.token = token;
                DeviceWifiConfigActivity.this.navigateToResult(mode);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ToastUtils.showToast(getApplicationContext(), errorMsg);
                LoadingHelper.hideLoading();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Navigate to corresponding configurator
     */
    public void navigateToResult(ConfigMode mode) {
        // If the token arrives while paused, navigation is skipped and onResume does not retry it,
        // so a later tap is needed.
        if (!resumed)
            return;
        // finish is called before the next screen starts so this one leaves the back stack; the
        // start calls still use this activity as their context.
        finish();
        // Only AP goes to the hotspot tip screen, which takes no mode; EZ and any other mode go to
        // the config-and-result screen with the mode passed on.
        if (mode.getType() == ConfigMode.AP.getType()) {
            WifiHotspotTipActivity.Companion.start(DeviceWifiConfigActivity.this, token, ssid, password);
        } else {
            DeviceConfigAndResultActivity.Companion.start(DeviceWifiConfigActivity.this, ssid, password, token, mode);
        }
    }

    public static void start(Activity context, String ssid, String pwd) {
        // A null context or an empty SSID makes start return without launching anything; the
        // password may be null or empty.
        if (context == null || TextUtils.isEmpty(ssid)) {
            return;
        }
        Intent intent = new Intent(context, DeviceWifiConfigActivity.class);
        intent.putExtra("ssid", ssid);
        intent.putExtra("password", pwd);
        context.startActivity(intent);
    }

    @Override
    public void gotoDeviceReset() {
        DeviceResetActivity.Companion.start(this);
    }
}
