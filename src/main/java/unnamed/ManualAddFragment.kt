/*
 * Shows the kinds from the string array config_manual_kinds as a list and opens a config screen
 * for the tapped position. Positions 0, 1 and 2 open the quick, hotspot and cellular screens in
 * that order. Position 3 opens the sub-device search with the current home's first gateway.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.ap.activity.DeviceApConfigActivity
import com.tuya.smart.deviceconfig.ez.activity.DeviceEzConfigActivity
import com.tuya.smart.deviceconfig.gprs.activity.DeviceGPRSConfigActivity
import com.tuya.smart.deviceconfig.sub.activity.kotlin.search.SubDeviceConfigSearchActivity
import com.tuya.smart.home.sdk.TuyaHomeSdk

/** The ways to add a device by hand: Wi-Fi (quick or hotspot), cellular, or a sub-device through the home's gateway. */
class ManualAddFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(context).apply {
            id = R.id.config_manual_list
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, resources.getStringArray(R.array.config_manual_kinds))
            setOnItemClickListener { _, _, position, _ -> open(position) }
        }

    private fun open(position: Int) {
        if (position == 3) {
            // The first device of category "wg2" in the current home is taken as the gateway; if
            // there is none, a null devId is passed on.
            val gateway = TuyaHomeSdk.getDataInstance().getHomeDeviceList(CurrentHome.getHomeId()).firstOrNull { it.category == "wg2" }
            return SubDeviceConfigSearchActivity.start(requireContext(), gateway?.devId)
        }
        // Positions 0 to 2 index this list, so the first three items of the string array must
        // match it in this order.
        val screen = listOf(DeviceEzConfigActivity::class.java, DeviceApConfigActivity::class.java, DeviceGPRSConfigActivity::class.java)[position]
        startActivity(Intent(context, screen))
    }
}
