package unnamed

import android.content.Context
import android.os.Bundle

/** A module's router entry: it starts the screens of the route keys it knows and ignores the rest. */
abstract class ModuleApp {
    abstract fun route(context: Context, target: String, bundle: Bundle, requestCode: Int)
}
