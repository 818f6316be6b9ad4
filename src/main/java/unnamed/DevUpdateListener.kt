package unnamed

import com.tuya.smart.sdk.api.IDevListener

/** A device listener for the screens that only want its dp updates. */
abstract class DevUpdateListener : IDevListener
