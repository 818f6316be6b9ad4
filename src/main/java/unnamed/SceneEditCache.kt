package unnamed

/** Tells the open scene screens that the scene being made or edited changed: a condition, an action, or any part. */
object SceneEditCache {
    interface Listener {
        fun onConditionChanged(index: Int) {}

        fun onActionChanged(index: Int) {}

        fun onChanged() {}
    }

    /**
     * A listener stays here until removed, so each holder must call removeListener when it ends.
     */
    private val listeners = ArrayList<Listener>()

    @JvmStatic
    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /**
     * Each notify loops over a copy, so a listener may remove itself while being told, as the
     * wizard does.
     */
    @JvmStatic
    fun notifyConditionChanged(index: Int) = ArrayList(listeners).forEach { it.onConditionChanged(index) }

    @JvmStatic
    fun notifyActionChanged(index: Int) = ArrayList(listeners).forEach { it.onActionChanged(index) }

    @JvmStatic
    fun notifyChanged() = ArrayList(listeners).forEach { it.onChanged() }
}
