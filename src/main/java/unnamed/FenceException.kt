package unnamed

/** A geofence request the security SDK refused, with its message. */
class FenceException(val errorMessage: String?) : Exception(errorMessage)
