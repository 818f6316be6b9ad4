/*
 * Sets up GPRS device configuration by fixing the config mode and supplying a GPRS presenter when
 * the base activity asks its factory for one.
 */
package com.tuya.smart.deviceconfig.gprs.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;

import java.util.HashMap;
import java.util.Map;

import unnamed.ConfigTracker;
import unnamed.BaseConfigActivity;
import unnamed.ConfigPresenter;
import unnamed.ConfigMode;
import unnamed.GprsConfigPresenter;

public class DeviceGPRSConfigActivity extends BaseConfigActivity {

    @Override
    public ConfigPresenter createConfigPresenter(Context context, IDeviceConfigView iView) {
        setConfigMode(ConfigMode.GPRS);
        ConfigTracker configTracker = ConfigTracker.getInstance();
        // Tracking parameters are added only while the tracker is active, tagging the current
        // session with the gprs config type.
        if (configTracker.isTracking()) {
            Map<String, Object> params = new HashMap<>();
            params.put("config_type", "gprs");
            configTracker.putParams(params);
        }

        return new GprsConfigPresenter(context, iView);
    }
}
