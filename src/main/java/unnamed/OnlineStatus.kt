package unnamed

enum class OnlineStatus {
    ONLINE, OFFLINE
}
