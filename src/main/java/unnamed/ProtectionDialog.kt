package unnamed

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.tuya.smrat.protection.R

/** A confirm dialog of the protection screens: a title, a content view, cancel and confirm. */
class ProtectionDialog(context: Context) : Dialog(context) {
    private val root = View.inflate(context, R.layout.protection_dialog, null)
    private val title = root.findViewById<TextView>(R.id.protection_dialog_title)
    private val cancel = root.findViewById<Button>(R.id.protection_dialog_cancel)
    private val confirm = root.findViewById<Button>(R.id.protection_dialog_confirm)

    /**
     * Both buttons close the dialog by default. A confirm listener set later replaces this one but
     * still closes.
     */
    init {
        setContentView(root)
        cancel.setOnClickListener { dismiss() }
        confirm.setOnClickListener { dismiss() }
    }

    fun setTitleText(text: String) {
        title.text = text
    }

    fun setCancelText(text: String) {
        cancel.text = text
    }

    fun setConfirmText(text: String) {
        confirm.text = text
    }

    fun setTitleTextColor(color: Int) = title.setTextColor(color)

    fun setCancelTextColor(color: Int) = cancel.setTextColor(color)

    /**
     * Replaces any content set before. The view fills the width, takes its own height and sits by
     * the gravity given.
     */
    fun setContent(content: View, gravity: Int) {
        root.findViewById<FrameLayout>(R.id.protection_dialog_content).apply {
            removeAllViews()
            addView(content, FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, gravity))
        }
    }

    /** The confirm button's action; the dialog closes after it. */
    fun setOnConfirmClickListener(listener: View.OnClickListener) = confirm.setOnClickListener {
        // The listener runs before dismiss, so it can still read the dialog's views.
        listener.onClick(it)
        dismiss()
    }

    /**
     * The setDialog methods below are other names for the setters above and behave the same.
     */
    fun setDialogTitle(text: String) = setTitleText(text)

    fun setDialogCancel(text: String) = setCancelText(text)

    fun setDialogConfirm(text: String) = setConfirmText(text)

    fun setDialogTitleColor(color: Int) = setTitleTextColor(color)

    fun setDialogCancelColor(color: Int) = setCancelTextColor(color)

    fun setDialogContent(content: View, gravity: Int) = setContent(content, gravity)

    fun setConfirmOnClickListener(listener: View.OnClickListener) = setOnConfirmClickListener(listener)
}
