package unnamed

/**
 * Base of every service kept by the registry (MicroContextHolder); the services extend it and are
 * looked up by the name of the abstract class they implement.
 */
abstract class MicroService {
    open fun onDestroy() {
    }
}
