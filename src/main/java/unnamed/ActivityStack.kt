/*
 * One shared list of activities, reached through getInstance; push appends and pop removes the
 * last one added.
 */
package unnamed

import android.app.Activity

/** The alarm screens open now, the latest last. */
class ActivityStack private constructor() {
    private val activities = ArrayList<Activity>()

    fun push(activity: Activity) {
        activities.add(activity)
    }

    fun pop() {
        // On an empty list pop does nothing.
        if (activities.isNotEmpty()) activities.removeAt(activities.size - 1)
    }

    companion object {
        private val instance = ActivityStack()

        @JvmStatic
        fun getInstance() = instance
    }
}
