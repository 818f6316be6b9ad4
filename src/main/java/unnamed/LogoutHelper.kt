package unnamed

import android.content.Context
import com.tuya.smart.android.user.api.ILogoutCallback
import com.tuya.smart.home.sdk.TuyaHomeSdk

/** Signing out: the cloud forgets the user, and the app the account it kept. */
object LogoutHelper {
    @JvmStatic
    fun logout(callback: ILogoutCallback) = TuyaHomeSdk.getUserInstance().logout(callback)

    @JvmStatic
    fun clearAccount(context: Context) = UserDataCleaner.clearAll()
}
