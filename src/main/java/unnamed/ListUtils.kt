package unnamed

object ListUtils {
    /** The delays a mode may take: 0 to 300 seconds in steps of 10, as "Ns". */
    @JvmStatic
    fun newList(): List<String> = (0..300 step 10).map { "${it}s" }
}
