package unnamed

import kotlinx.coroutines.Dispatchers

/**
 * Each call returns the shared dispatcher; nothing is created per call.
 */
object DispatcherProvider {
    /** Where the SDK calls run: they answer through callbacks on the main thread, so there. */
    @JvmStatic
    fun context() = Dispatchers.Main

    /** Where blocking fetches run. */
    @JvmStatic
    fun io() = Dispatchers.IO
}
