/*
 * Builds the two feedback switches once, in the constructor, with their saved values, and writes
 * each toggle back to the preferences under the switch's tag. A toggle changes both the MenuBean
 * and the stored preference, so the list on screen and the saved value stay in step without a
 * reload.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.syteno.stencil.bean.MenuBean
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.personal.R
import com.tuya.smart.personal.base.model.ISettingView

/** The app's notification feedback settings (sound, vibration), kept in the app's preferences. */
class SettingPresenter(private val context: Context, private val view: ISettingView) {
    /**
     * This runs when the presenter is made, so the view must be ready to take the list by then.
     */
    init {
        view.updateSettingList(listOf(
            MenuBean(SOUND, context.getString(R.string.personal_feedback_sound), PreferencesUtil.getBoolean(SOUND)),
            MenuBean(VIBRATION, context.getString(R.string.personal_feedback_vibration), PreferencesUtil.getBoolean(VIBRATION))
        ))
    }

    fun onSwitchChecked(menuBean: MenuBean, checked: Boolean) {
        menuBean.isChecked = checked
        // The tag is the preference key, either SOUND or VIBRATION, as the init block set it.
        PreferencesUtil.set(menuBean.tag, checked)
    }

    /** No screen this one opens answers with a result. */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}

    companion object {
        const val SOUND = "start_feedback_sound"
        const val VIBRATION = "start_feedback_vibration"
    }
}
