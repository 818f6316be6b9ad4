package unnamed

/** An error answer of the cloud: its code and message. */
class ServiceException(val code: String?, message: String?) : Exception(message) {
    /**
     * The same as message, so it is null when the cloud sends no message.
     */
    fun errorMessage() = message
}
