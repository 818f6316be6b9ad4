package unnamed

import android.content.Context
import android.view.View

/** Sizes in pixels: dp converted for the screen, its width, and a view's measured size. */
object DensityUtils {
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** The size a measure spec allows: exactly what it says, or at most [default] when it only bounds it. */
    @JvmStatic
    fun measureSize(measureSpec: Int, default: Int): Int {
        val size = View.MeasureSpec.getSize(measureSpec)
        return when (View.MeasureSpec.getMode(measureSpec)) {
            View.MeasureSpec.EXACTLY -> size
            // An UNSPECIFIED spec falls to the else branch and gets default.
            View.MeasureSpec.AT_MOST -> minOf(default, size)
            else -> default
        }
    }
}
