package unnamed

import android.content.Context
import android.os.Bundle

/**
 * The router: hands a route to every registered module app; the one that knows the target starts
 * its screen, and a target that none knows does nothing. A url such as scheme://key?query routes
 * its key.
 */
object RouteNavigator {
    /**
     * Keyed by class and kept in insertion order, so modules get routes in the order first
     * registered. A replacement keeps the old one's place.
     */
    private val modules = LinkedHashMap<Class<*>, ModuleApp>()

    /** Registers a module app; a later one of the same class replaces it. */
    @JvmStatic
    fun register(module: ModuleApp) {
        modules[module.javaClass] = module
    }

    @JvmStatic
    fun navigate(builder: RouteBuilder) {
        // Without a context nothing is routed.
        val context = builder.context ?: return
        val target = builder.target.substringAfter("://").substringBefore('?')
        // Loops over a copy, so a module may register while a route is being handled.
        for (module in ArrayList(modules.values)) {
            // Every module gets the call, so more than one may act on the same target.
            module.route(context, target, builder.bundle, builder.requestCode)
        }
    }

    /**
     * open, openUrl and the build, create and make methods below are other names for navigate and
     * build.
     */
    @JvmStatic
    fun open(builder: RouteBuilder) = navigate(builder)

    @JvmStatic
    @JvmOverloads
    fun navigate(context: Context?, url: String, bundle: Bundle? = null) = navigate(build(context, url, bundle))

    @JvmStatic
    fun openUrl(context: Context?, url: String) = navigate(context, url)

    @JvmStatic
    @JvmOverloads
    fun build(context: Context?, target: String, bundle: Bundle? = null, requestCode: Int = 0) =
        RouteBuilder(context, target).putExtras(bundle).setRequestCode(requestCode)

    @JvmStatic
    @JvmOverloads
    fun buildRoute(context: Context?, target: String, bundle: Bundle? = null, requestCode: Int = 0) =
        build(context, target, bundle, requestCode)

    @JvmStatic
    @JvmOverloads
    fun buildUrl(context: Context?, target: String, bundle: Bundle? = null, requestCode: Int = 0) =
        build(context, target, bundle, requestCode)

    @JvmStatic
    @JvmOverloads
    fun createRoute(context: Context?, target: String, bundle: Bundle? = null, requestCode: Int = 0) =
        build(context, target, bundle, requestCode)

    @JvmStatic
    fun createBuilder(context: Context?, target: String) = build(context, target)

    @JvmStatic
    fun makeBuilder(context: Context?, target: String) = build(context, target)
}
