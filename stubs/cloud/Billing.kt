// Part of the cloud stand-in: the app store's billing. Nothing is paid unless a test's own call says so.
package cloud

object Billing {
    @JvmStatic
    var paid = false

    /** Whether the purchase of [item] for a home went through. */
    @JvmStatic
    fun purchase(homeId: Long, item: String?): Boolean = paid
}
