package unnamed

/** Loads what a function list screen shows. */
interface FuncListPresenter {
    /**
     * Results reach the view, and nothing is returned.
     */
    fun loadDevices()
}
