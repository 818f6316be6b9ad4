package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/** The app-wide coroutine scope, on the main thread. */
object AppScope : CoroutineScope by MainScope()
