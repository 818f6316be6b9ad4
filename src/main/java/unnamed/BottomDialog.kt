package unnamed

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup

/** A dialog along the bottom of the screen, as wide as it. */
class BottomDialog(context: Context) : Dialog(context) {
    override fun show() {
        super.show()
        // Gravity and width are set on every show, after super.show(), over the dialog's default
        // placement.
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
