package unnamed

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tuya.smart.tysecurity.bean.CameraBindBean
import com.tuya.smrat.protection.R

/** One page per AI plan: its name, how many of its cameras are bound, and its purchase button. */
class AiDetailPageAdapter(
    private val context: Context,
    private var maxDeviceCountMap: LinkedHashMap<String, Int>?,
    private var langMap: LinkedHashMap<String, String>?,
    private var deviceList: ArrayList<CameraBindBean>?
) : PagerAdapter() {
    private var purchaseClickListener: View.OnClickListener? = null

    fun getMaxDeviceCountMap() = maxDeviceCountMap

    fun setMaxDeviceCountMap(map: LinkedHashMap<String, Int>?) {
        maxDeviceCountMap = map
    }

    fun getLangMap() = langMap

    fun setLangMap(map: LinkedHashMap<String, String>?) {
        langMap = map
    }

    fun setDeviceList(list: ArrayList<CameraBindBean>?) {
        deviceList = list
    }

    fun setOnPurchaseClickListener(listener: View.OnClickListener) {
        purchaseClickListener = listener
    }

    override fun getCount() = maxDeviceCountMap?.size ?: 0

    override fun isViewFromObject(view: View, page: Any) = view === page

    override fun getItemPosition(page: Any) = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val plan = maxDeviceCountMap!!.keys.elementAt(position)
        val page = View.inflate(context, R.layout.protection_item_cloud_detail_page, null)
        page.findViewById<TextView>(R.id.tv_plan_name).text = langMap?.get(plan) ?: plan
        page.findViewById<TextView>(R.id.tv_plan_count).text =
            context.getString(R.string.hs_cloud_plan_count, deviceList.orEmpty().count { it.type == plan }, maxDeviceCountMap!![plan])
        page.findViewById<TextView>(R.id.tv_plan_purchase).apply {
            visibility = View.VISIBLE
            setOnClickListener(purchaseClickListener)
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, page: Any) = container.removeView(page as View)
}
