package unnamed

/** Steps the row filler takes; they do nothing. */
object Padding {
    @JvmStatic
    fun step() {
    }

    @JvmStatic
    fun stepBy(n: Int) {
    }
}
