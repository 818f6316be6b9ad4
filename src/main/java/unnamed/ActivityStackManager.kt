package unnamed

import android.app.Activity

/** The screens of one flow (monitoring setup), closed together when it ends. */
class ActivityStackManager private constructor() {
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun finishActivities() {
        // The screens stay referenced here until this runs.
        activities.forEach { it.finish() }
        // The list is cleared so the next flow starts empty.
        activities.clear()
    }

    companion object {
        private val instance = ActivityStackManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
