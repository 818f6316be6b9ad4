package unnamed

import android.content.Context
import android.view.ViewGroup
import com.tuya.smart.personal.base.gesturePassword.view.Drawl

/** The lock screen's gesture pad: a Drawl filling its parent, cleared after a match or shown in error after a miss. */
class GesturePasswordHelper(context: Context, callBack: Drawl.GestureCallBack) {
    private val drawl = Drawl(context, callBack)

    fun setParentView(parent: ViewGroup) = parent.addView(drawl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    fun clearDrawState() = drawl.clearDrawState()

    fun showErrorState() = drawl.showErrorState()
}
