/*
 * Fetches the home's map of link names to URLs from the skill SDK and looks up the entry named by
 * dpLink. A found URL goes to the view and then opens through an ACTION_VIEW intent; a missing key
 * shows a toast instead. onDestroy sets a flag so that a late successful reply does nothing.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.tuya.smart.google_flip.view.IGoogleFlipAuthView
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback

/**
 * Links the voice assistant: the home's link page for the assistant opens in the assistant's app
 * (outside this one); the other connection options open their own link.
 */
class GoogleFlipAuthPresenter(private val activity: Activity, private val view: IGoogleFlipAuthView) {
    private var destroyed = false

    fun requestLink(dpLink: String?) {
        SecuritySdkProvider.getSdk().newSkillInstance(CurrentHome.getHomeId()).getCommonH5LinkMap(object : ITuyaResultCallback<Map<String, String>> {
            override fun onSuccess(result: Map<String, String>) {
                val url = result[dpLink]
                // The flag is checked before any UI work, so a success that arrives after
                // onDestroy touches neither the toast nor the view.
                if (destroyed) return
                if (url == null) return ToastUtils.showToast(activity, activity.getString(com.tuya.test.service.google_flip.R.string.google_flip_no_link))
                view.onAuthUrl(url)
                open(url)
            }

            override fun onError(errorCode: String?, errorMessage: String?) = ToastUtils.showToast(activity, errorMessage)
        })
    }

    fun openOtherLink(otherLink: String?, devId: String?) {
        // A null or empty link opens nothing.
        if (!otherLink.isNullOrEmpty()) open(otherLink)
    }

    private fun open(url: String) = activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    fun onDestroy() {
        destroyed = true
    }
}
