package unnamed

import android.content.Context
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken

/** Pairs a device with its own cellular link: step 1 gets the home's token, step 2 activates the device with it. */
class GprsConfigPresenter(context: Context, view: IDeviceConfigView) : ConfigPresenter(context, view) {
    override fun startConfig() {
        view.onConfigStep(1)
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(CurrentHome.getHomeId(), object : ITuyaActivatorGetToken {
            override fun onSuccess(token: String) = activate(ConfigMode.GPRS, token)

            override fun onFailure(errorCode: String?, errorMsg: String?) = view.onConfigFailure(errorMsg)
        })
    }
}
