/*
 * Sorts alarm messages by time and flattens them into an expandable list's rows, two per message.
 */
package unnamed

import com.tuya.security.base.adapter.entity.MultiItemEntity
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmMessageBean
import com.tuya.smrat.protection.bean.AlarmContentBean
import com.tuya.smrat.protection.bean.AlarmTitleBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The alarm messages newest first, and as the alarm screen's rows: a title, then its device. */
object AlarmMessageSortUtils {
    /**
     * A null list gives an empty result; a new ArrayList is returned, and messages with equal
     * times keep their input order.
     */
    @JvmStatic
    fun sort(list: ArrayList<AlarmMessageBean>?): ArrayList<AlarmMessageBean> = list.orEmpty().sortedByDescending { it.time }.toCollection(ArrayList())

    @JvmStatic
    fun getMultiItemMessages(list: List<AlarmMessageBean>): MutableList<MultiItemEntity> {
        val rows = ArrayList<MultiItemEntity>()
        // One formatter serves the whole list, turning each message's millisecond time into
        // local-time text.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        for (message in list) {
            val content = AlarmContentBean().apply {
                deviceId = message.devId
                deviceName = message.deviceName
                roomName = message.roomName
            }
            rows.add(AlarmTitleBean().apply {
                title = message.deviceName
                createDate = format.format(Date(message.time))
                // The content bean is both the title's sub-item and the row added right after it.
                addSubItem(content)
            })
            rows.add(content)
        }
        return rows
    }
}
