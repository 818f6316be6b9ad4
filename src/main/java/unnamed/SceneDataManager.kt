package unnamed

import com.tuya.smart.home.sdk.bean.scene.SceneBean
import com.tuya.smart.home.sdk.bean.scene.SceneCondition
import com.tuya.smart.home.sdk.bean.scene.SceneTask
import com.tuya.smart.scene.base.bean.SmartSceneBean

/** The scene screens' shared data: the home's scenes, the cloud's templates, and the scene being made or edited. */
object SceneDataManager {
    private var scenes: List<SmartSceneBean> = emptyList()
    private var templates: List<SmartSceneBean> = emptyList()
    /**
     * One scene is made or edited at a time, shared by all scene screens. setEditScene replaces it
     * for all of them.
     */
    private var editScene = SceneBean()
    private val panelManager = PanelManager()

    @JvmStatic
    fun getInstance() = this

    fun getSceneList() = scenes

    fun getTemplateList() = templates

    fun getEditScene() = editScene

    fun setEditScene(scene: SceneBean) {
        editScene = scene
    }

    fun getPanelManager() = panelManager

    /** Reads the home's scenes and the templates, then tells [loaded]. */
    fun load(homeId: Long, loaded: () -> Unit) {
        // Templates are read only after the scenes arrive. loaded is called after both, even when
        // a read fails, since an error gives an empty list.
        GeofenceSdk.forHome(homeId).getScenes(SceneListCallback { list ->
            scenes = list.map { SmartSceneBean(it) }
            GeofenceSdk.forHome(homeId).getSceneTemplates(SceneListCallback { templateList ->
                templates = templateList.map { SmartSceneBean(it) }
                loaded()
            })
        })
    }

    /** Adds the condition, or puts it at [index] when that is one. */
    fun updateCondition(sceneId: String?, condition: SceneCondition, index: Int) {
        // A negative index appends, so -1 adds at the end. Any other index must already exist in
        // the list.
        if (index < 0) editScene.conditions.add(condition) else editScene.conditions[index] = condition
    }

    fun addAction(sceneId: String?, task: SceneTask) {
        editScene.actions.add(task)
    }

    fun updateAction(sceneId: String?, task: SceneTask, index: Int) {
        // The index must be an existing action.
        editScene.actions[index] = task
    }

    /** Whether the scene is tied to a scene panel's button; the app has no panels, so none is. */
    class PanelManager {
        fun isBoundForPanel() = false
    }

    private class SceneListCallback(private val done: (List<SceneBean>) -> Unit) :
        com.tuya.smart.home.sdk.callback.ITuyaResultCallback<List<SceneBean>> {
        override fun onSuccess(result: List<SceneBean>) = done(result)

        /**
         * The error code and message are dropped, and an empty list takes their place.
         */
        override fun onError(errorCode: String?, errorMessage: String?) = done(emptyList())
    }
}
