package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/** A scope on the main thread for a view model's work. */
fun createCoroutineScope(): CoroutineScope = MainScope()
