package unnamed

object TimeFormatUtils {
    /** "HH:mm" as "h:mm AM" or "h:mm PM". */
    @JvmStatic
    fun to12HourFormat(time: String): String {
        val hour = time.substringBefore(':').toInt()
        // Hour 0 reads 12 AM, 12 reads 12 PM, and 13 reads 1 PM.
        return "${if (hour % 12 == 0) 12 else hour % 12}:${time.substringAfter(':')} ${if (hour < 12) "AM" else "PM"}"
    }
}
