package unnamed

import android.app.Activity
import android.content.Intent

/** Starts and leaves screens for the module apps; [finish] also closes the calling screen. */
object ActivityNavigator {
    @JvmStatic
    fun navigate(activity: Activity, intent: Intent, animation: Int, finish: Boolean) {
        activity.startActivity(intent)
        // The caller finishes only after the new screen has been requested.
        if (finish) activity.finish()
    }

    @JvmStatic
    fun startActivityForResult(activity: Activity, intent: Intent, requestCode: Int, finish: Boolean) {
        activity.startActivityForResult(intent, requestCode)
        if (finish) activity.finish()
    }

    @JvmStatic
    fun back(activity: Activity, animation: Int) {
        // Going back just finishes the screen.
        activity.finish()
    }
}
