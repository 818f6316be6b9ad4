// Stand-in for the vendor SDK's user instance: the signed-in user of the cloud stand-in.
package com.tuya.smart.android.user.api;

import cloud.Cloud;
import com.tuya.smart.android.user.bean.User;

public class ITuyaUser {
    public User getUser() {
        return Cloud.getState().getUser();
    }

    /** Signs the user out of the cloud stand-in. */
    public void logout(ILogoutCallback callback) {
        Cloud.getState().setUser(null);
        callback.onSuccess();
    }

    /** The app's common settings. */
    public void getCommonServices(final ICommonConfigCallback callback) {
        cloud.Cloud.post(new kotlin.jvm.functions.Function0<kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke() {
                callback.onSuccess(new com.tuya.smart.android.user.bean.CommonConfigBean());
                return kotlin.Unit.INSTANCE;
            }
        });
    }
}
