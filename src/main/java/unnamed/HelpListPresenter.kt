/*
 * Asks the activator for a gateway's sub-device categories, which arrive as a JSON array string.
 * These are parsed into CategoryLevelThirdBean objects for the view.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean
import com.tuya.smart.deviceconfig.sub.activity.kotlin.help.Contract
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback

/** The kinds of sub-device a gateway can add, each with its pairing help page. */
class HelpListPresenter(private val context: android.content.Context, private val view: Contract.View) : Contract.Presenter {
    fun loadCategories(gatewayId: String) {
        TuyaHomeSdk.getActivatorInstance().getSubDeviceCategories(gatewayId, object : ITuyaResultCallback<String> {
            override fun onSuccess(result: String) = view.showCategories(JSON.parseArray(result, CategoryLevelThirdBean::class.java))

            // A null error message is shown as an empty toast text.
            override fun onError(errorCode: String?, errorMessage: String?) = view.showToast(errorMessage ?: "")
        })
    }
}
