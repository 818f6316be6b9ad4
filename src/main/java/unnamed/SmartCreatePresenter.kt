package unnamed

import android.app.Activity
import android.content.Intent
import com.tuya.smart.home.sdk.bean.scene.SceneBean
import com.tuya.smart.home.sdk.bean.scene.SceneCondition
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.scene.base.bean.SmartSceneBean
import com.tuya.smart.scene.condition.activity.TYArmedRemindOperateListActivity
import com.tuya.smart.scene.condition.activity.TYConditionCreateListActivity
import com.tuya.smart.scene.condition.activity.TYZigbeeDevActionActivity
import com.tuya.smart.scene.edit.activity.TYManualAddActivity
import com.tuya.smart.scene.edit.activity.TYSecuritySmartAddActivity
import com.tuya.smart.scene.main.view.ISmartCreateView
import com.tuya.smart.sdk.TuyaSdk

/**
 * The scene wizard: it starts a new scene, opens the screen of the condition or action chosen,
 * moves on when a condition is set, and opens the new scene's screen when an action is. A home
 * holds at most [MAX_SCENES] scenes run by hand and as many automatic ones.
 */
class SmartCreatePresenter(private val activity: Activity, private val view: ISmartCreateView, type: Int) : SceneEditCache.Listener {
    init {
        // Starts from a blank scene each time, so nothing from an earlier edit carries over.
        SceneDataManager.setEditScene(SceneBean())
        // Must be removed through onDestroy, or the cache keeps holding this wizard.
        SceneEditCache.addListener(this)
        // The face recognition condition has no screen in the app, so its row stays hidden.
        view.updateAdapterSwitches(false, false)
    }

    /**
     * Counts come from the list last read by SceneDataManager.load. Before any load the list is
     * empty, so no limit applies.
     */
    private fun count(manual: Boolean) = SceneDataManager.getSceneList().count { it.isManual == manual }

    /** Only the security mode condition (33) has its screens in the app. */
    fun openCondition(entityType: Int) {
        // Checked before any condition screen opens. Only automatic scenes count here.
        if (count(false) >= MAX_SCENES) return view.showMaxAutoCountLimitDialog()
        if (entityType == 33) activity.startActivity(Intent(activity, TYConditionCreateListActivity::class.java))
    }

    fun selectManualExecute() {
        if (count(true) >= MAX_SCENES) return view.showMaxTouchCountLimitDialog()
        // Running by hand is stored as an appended condition of entityType 99. onActionChanged
        // reads that value back to pick the manual screen.
        SceneDataManager.updateCondition(null, SceneCondition().apply { entityType = 99 }, -1)
        SceneEditCache.notifyConditionChanged(-1)
    }

    /** Only the security mode (armedState) and arm reminder actions have their screens in the app. */
    fun openAction(executor: String, isNew: Boolean) {
        // Any other executor opens nothing.
        val screen = when (executor) {
            "armedState" -> TYZigbeeDevActionActivity::class.java
            "armReminder" -> TYArmedRemindOperateListActivity::class.java
            else -> return
        }
        activity.startActivity(Intent(activity, screen))
    }

    /** Opens the template as a new scene to look over and save. */
    fun previewTemplate(template: SmartSceneBean) {
        // The id is cleared on the template's own scene bean, not on a copy, so a save creates a
        // new scene.
        SceneDataManager.setEditScene(template.sceneBean.apply { id = null })
        openNewScene(template.isManual)
    }

    fun createFromTemplate(template: SmartSceneBean, source: Int) {
        // Saved at once, with no screen to look it over. Success shows the new scene's name and
        // closes the wizard.
        GeofenceSdk.forHome(0L).createScene(template.sceneBean.apply { id = null }, object : ITuyaResultCallback<SceneBean> {
            override fun onSuccess(result: SceneBean) {
                ToastUtils.showToast(activity, result.name)
                activity.finish()
            }

            override fun onError(errorCode: String?, errorMessage: String?) = ToastUtils.showToast(activity, errorMessage)
        })
    }

    override fun onConditionChanged(index: Int) {
        // A set condition closes the condition screens and lets the wizard move on.
        TuyaSdk.getEventBus().post(ScenePageCloseModel())
        view.onConditionConfirm()
    }

    /**
     * A first condition of type 99 means a manual scene. No condition means an automatic one.
     */
    override fun onActionChanged(index: Int) = openNewScene(SceneDataManager.getEditScene().conditions.firstOrNull()?.entityType == 99)

    private fun openNewScene(manual: Boolean) {
        // Unregisters before the next screen opens, so that screen's changes do not reach this
        // finishing wizard.
        onDestroy()
        activity.startActivity(Intent(activity, if (manual) TYManualAddActivity::class.java else TYSecuritySmartAddActivity::class.java))
        activity.finish()
    }

    fun onDestroy() = SceneEditCache.removeListener(this)

    companion object {
        // A separate limit for each kind. At 100 scenes of a kind, the dialog shows instead of the
        // next screen.
        const val MAX_SCENES = 100
    }
}
