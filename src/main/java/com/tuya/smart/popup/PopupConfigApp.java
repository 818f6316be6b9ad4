/*
 * Routes the "config_popup_windows" target to ConfigPopupWindowsActivity and copies the caller's
 * bundle into the intent; any other target is ignored. An Activity context launches through
 * ActivityNavigator for a result. Any other context starts the activity as a new task.
 */
package com.tuya.smart.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.tuya.smart.popup.ui.ConfigPopupWindowsActivity;

import unnamed.ModuleApp;
import unnamed.ActivityNavigator;

public class PopupConfigApp extends ModuleApp {


    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        // TextUtils.equals tolerates a null target, which simply matches nothing.
        if (TextUtils.equals("config_popup_windows", target)) {
            Intent intent = new Intent(context, ConfigPopupWindowsActivity.class);
            intent.putExtras(bundle);
            launchIntent(context, intent);
        }
    }

    private void launchIntent(Context context, Intent intent) {
        if (context instanceof Activity) {
            ActivityNavigator.startActivityForResult((Activity) context, intent, 0, false);
        } else {
            // A non-Activity context has no task for the new activity to join, so Android requires
            // FLAG_ACTIVITY_NEW_TASK here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextCompat.startActivity(context, intent,null);
        }
    }
}
