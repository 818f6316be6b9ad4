package unnamed

/** Posted on the SDK's event bus when a scene is saved: the scene's chooser screens close. */
class ScenePageCloseModel
