package unnamed

import android.content.Context
import android.os.Bundle

/** A route request: the target key (or url), its extras and the request code for a result. */
class RouteBuilder(val context: Context?, val target: String) {
    /**
     * Extras collect here. putExtras adds to them and overwrites keys already present.
     */
    val bundle = Bundle()
    /**
     * 0 unless set. Both setters return this for chaining.
     */
    var requestCode = 0
        private set

    fun putExtras(extras: Bundle?): RouteBuilder {
        if (extras != null) bundle.putAll(extras)
        return this
    }

    fun setRequestCode(requestCode: Int): RouteBuilder {
        this.requestCode = requestCode
        return this
    }
}
