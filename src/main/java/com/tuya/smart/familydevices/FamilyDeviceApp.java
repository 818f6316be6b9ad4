/*
 * Routes the "family_devices" URI to the device sort screen and copies homeId from the bundle; any
 * other URI is ignored. The context is cast to Activity for navigation.
 */
package com.tuya.smart.familydevices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.familydevices.activity.DevicesSortActivity;

import unnamed.ModuleApp;
import unnamed.ActivityNavigator;

public class FamilyDeviceApp extends ModuleApp {


    @Override
    public void route(Context context, String uri, Bundle bundle , int requestCode) {

        if (TextUtils.equals(uri,"family_devices")) {
            Intent intent = new Intent(context, DevicesSortActivity.class);
            // A missing homeId key yields 0 from the bundle.
            intent.putExtra("homeId", bundle.getLong("homeId"));
            ActivityNavigator.navigate((Activity) context, intent, 0, false);
        }

    }
}
