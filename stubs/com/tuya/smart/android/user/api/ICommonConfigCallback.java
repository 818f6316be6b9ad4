// Stand-in for the user SDK's callback of the app's common settings.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.CommonConfigBean;

public interface ICommonConfigCallback {
    void onSuccess(CommonConfigBean commonConfigBean);

    void onError(String errorCode, String errorMsg);
}
