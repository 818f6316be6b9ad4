package unnamed

import android.os.Build
import java.util.Locale

object OSUtils {
    /** The phone's system, by its maker: prefix "xiaomi", "huawei" ... */
    class RomInfo(val prefix: String)

    @JvmStatic
    fun getRomType() = RomInfo(Build.MANUFACTURER.lowercase(Locale.ROOT))
}
