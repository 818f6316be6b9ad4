package unnamed

import android.os.Bundle

object ConfigFragmentFactory {
    /** The popup's page for the devices of these ids. */
    @JvmStatic
    fun create(devIds: ArrayList<String>?) = ConfigFragment().apply {
        // Null ids are stored as null and read by the fragment as an empty list.
        arguments = Bundle().apply { putStringArrayList("key_device_json", devIds) }
    }
}
