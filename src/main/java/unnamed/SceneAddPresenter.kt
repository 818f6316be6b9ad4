package unnamed

import android.app.Activity
import com.tuya.smart.home.sdk.bean.scene.SceneBean
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.sdk.TuyaSdk

/** The screen of a new scene: it shows the scene as it changes, and saves it as a new one. */
open class SceneAddPresenter(protected val activity: Activity, protected val view: BaseSceneEditActivity, type: Int) : SceneEditCache.Listener {
    /**
     * Read afresh on each use, so it follows a scene replaced through setEditScene.
     */
    val scene: SceneBean get() = SceneDataManager.getEditScene()

    init {
        // Stays registered until onDestroy. Until then the cache holds this presenter and its
        // activity.
        SceneEditCache.addListener(this)
    }

    override fun onChanged() = view.showScene(scene)

    open fun save(name: String) {
        scene.name = name
        GeofenceSdk.forHome(0L).createScene(scene, SavedCallback())
    }

    open fun onDestroy() = SceneEditCache.removeListener(this)

    /** The scene is held by the cloud: the screen gets its id, and the scene screens close. */
    protected inner class SavedCallback : ITuyaResultCallback<SceneBean> {
        override fun onSuccess(result: SceneBean) {
            view.setRuleId(result.id)
            // Posted before finish so the scene's chooser screens close as well.
            TuyaSdk.getEventBus().post(ScenePageCloseModel())
            activity.finish()
        }

        // On error the screen stays open with the message, and the user can save again.
        override fun onError(errorCode: String?, errorMessage: String?) = ToastUtils.showToast(activity, errorMessage)
    }
}
