package unnamed

import android.content.Context
import cloud.Billing
import com.tuya.smrat.protection.R

/**
 * The subscription page of a home's service: the purchase goes to the app store's billing, which
 * answers unpaid unless a test says otherwise; a paid service gives the home its monitoring centre.
 */
object CloudBindRouter {
    @JvmStatic
    fun openCloudBind(context: Context, homeId: Long, homeName: String?, serviceType: Int?, code: String?, channelId: String?, dealerId: String?) =
        route(context, homeId, homeName, serviceType, code, channelId, dealerId)

    @JvmStatic
    fun openCloudPurchase(context: Context, homeId: Long, homeName: String?, codeId: Int, sn: String, channelId: String, dealer: String) =
        route(context, homeId, homeName, codeId, sn, channelId, dealer)

    @JvmStatic
    fun route(context: Context, homeId: Long, homeName: String?, serviceType: Int?, code: String?, channelId: String?, dealerId: String?) {
        // Of the arguments, only homeId and code reach the purchase.
        if (Billing.purchase(homeId, code)) {
            // The home's service is subscribed only after the purchase reports paid.
            SecuritySdkProvider.getSdk().newServiceInstance(homeId).subscribe()
            ToastUtils.showToast(context, context.getString(R.string.hs_purchase_paid))
        } else {
            ToastUtils.showToast(context, context.getString(R.string.hs_purchase_unpaid))
        }
    }
}
