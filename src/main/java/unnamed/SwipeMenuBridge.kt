package unnamed

/** The menu button a user chose: the row it belongs to, and a way to close the menu. */
class SwipeMenuBridge(private val adapterPosition: Int, val position: Int, private val close: () -> Unit) {
    fun getAdapterPosition() = adapterPosition

    /**
     * Runs the closing action given at construction; the bridge holds no menu of its own.
     */
    fun closeMenu() = close()
}
