package unnamed

import android.content.Context
import android.content.Intent

object GatewayHelper {
    /** Opens device setup, where a gateway is added. */
    @JvmStatic
    fun openAddGateway(context: Context) {
        // The screen is named by text in the context's package, so renaming its class breaks this
        // only at run time.
        context.startActivity(Intent().setClassName(context, "com.tuya.smart.deviceconfig.base.activity.SecurityConfigAllDMSActivity"))
    }
}
