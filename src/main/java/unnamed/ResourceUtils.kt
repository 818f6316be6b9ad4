package unnamed

import android.support.v4.content.ContextCompat
import android.view.View

/**
 * For example, opaque red gives "#FFFF0000". %08X keeps leading zeros and writes uppercase hex.
 */
object ResourceUtils {
    /** A colour resource as a #AARRGGBB string. */
    @JvmStatic
    fun getColorString(view: View, colorId: Int): String = String.format("#%08X", ContextCompat.getColor(view.context, colorId))
}
