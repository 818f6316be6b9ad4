package unnamed

import android.content.Context
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.scene.action.view.IFuncListView
import com.tuya.smart.sdk.bean.DeviceBean

/** The devices a scene condition can watch: the home's gateways, with their security mode. */
class FuncListPresenterImpl(private val context: Context, private val view: IFuncListView) : FuncListPresenter {
    override fun loadDevices() {
        // Home 0 is read as the current home.
        GeofenceSdk.forHome(0L).getConditionDevices(object : ITuyaResultCallback<List<DeviceBean>> {
            override fun onSuccess(result: List<DeviceBean>) = view.showDevices(result)

            // A failure only shows a toast, and the list stays as it was.
            override fun onError(errorCode: String?, errorMessage: String?) = ToastUtils.showToast(context, errorMessage)
        })
    }
}
