package unnamed

import android.app.Activity

/** The screen of a saved scene (the one the scene list chose): it saves the changes to it. */
class SceneEditPresenter(activity: Activity, view: BaseSceneEditActivity, type: Int) : SceneAddPresenter(activity, view, type) {
    override fun save(name: String) {
        scene.name = name
        // Like a new scene, but modifyScene changes the saved scene by its id. Success closes the
        // same screens.
        GeofenceSdk.forHome(0L).modifyScene(scene, SavedCallback())
    }
}
