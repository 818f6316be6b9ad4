package unnamed

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.tuya.smart.home.sdk.TuyaHomeSdk

/** The home's sub-devices once a search is done, the new ones among them. */
class NearbyDeviceFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            TuyaHomeSdk.getDataInstance().getHomeDeviceList(CurrentHome.getHomeId()).filter { it.parentId != null }.forEach {
                addView(TextView(context).apply { text = it.name; setPadding(32, 24, 32, 24) })
            }
        }
}
