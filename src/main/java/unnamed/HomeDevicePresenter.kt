package unnamed

import com.tuya.smart.android.mvp.presenter.BasePresenter

/** The home device list's presenter; opening a device's panel is outside the app. */
class HomeDevicePresenter : BasePresenter()
