package unnamed

/** Adds an item to its group's list, making the list when the group has none. */
object DeviceGrouper {
    @JvmStatic
    fun <K, T> addToGroup(groups: MutableMap<K, MutableList<T>>, group: K, item: T) {
        // A group's list is made only when its first item arrives, so no group ever has an empty
        // list.
        groups.getOrPut(group) { ArrayList() }.add(item)
    }
}
