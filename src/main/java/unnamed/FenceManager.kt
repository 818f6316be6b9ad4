/*
 * Stores fences in one companion map keyed by home id, which every FenceManager instance shares.
 * Each call changes that map and then runs successAction at once, on the caller's thread.
 */
package unnamed

import android.content.Context
import com.tuya.smart.tysecurity.bean.FenceDetailBean

/** The fences this phone watches, one per home, while the app runs. */
class FenceManager(context: Context) {
    fun addFence(fence: FenceDetailBean, successAction: () -> Unit, failAction: (String) -> Unit) {
        fences[fence.homeId] = fence
        successAction()
    }

    fun removeAllFences(successAction: () -> Unit, failAction: (String) -> Unit) {
        fences.clear()
        successAction()
    }

    fun removeHome(homeId: String, successAction: () -> Unit, failAction: (String) -> Unit) {
        // homeId must parse as a decimal Long, or toLong throws NumberFormatException before
        // successAction runs.
        fences.remove(homeId.toLong())
        successAction()
    }

    companion object {
        @JvmStatic
        val fences = HashMap<Long, FenceDetailBean>()
    }
}
