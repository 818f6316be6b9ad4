package unnamed

/** The camera bind adapter under the name the AI screen uses; its rows carry the AI flag. */
typealias CameraBindAdapter = BindVideoCameraAdapter
