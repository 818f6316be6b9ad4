package unnamed

import android.app.Application
import android.content.Context

/**
 * The service registry: one map from a service's abstract class name to its implementation, and
 * the application it runs in. The Application fills it at start.
 */
object MicroContextHolder {
    private val services = HashMap<String, MicroService>()
    private lateinit var application: Application

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun register(name: String, service: MicroService) {
        services[name] = service
    }

    @JvmStatic
    fun getInstance() = this

    @JvmStatic
    fun getServiceManager() = this

    @JvmStatic
    fun getMicroContext() = this

    @JvmStatic
    fun getMicroContextHolder() = this

    @JvmStatic
    fun getApplication(): Application = application

    @JvmStatic
    fun getContext(): Context = application

    /** The service registered under [name]; null (unchecked) when none is. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : MicroService> findService(name: String): T = services[name] as T

    @JvmStatic
    fun <T : MicroService> findService(type: Class<T>): T = findService(type.name)

    @JvmStatic
    fun <T : MicroService> getService(name: String): T = findService(name)

    @JvmStatic
    fun <T : MicroService> findServiceByInterface(name: String): T = findService(name)
}
