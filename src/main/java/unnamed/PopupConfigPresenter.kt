package unnamed

import android.content.Context
import android.view.View
import cloud.Radio
import com.tuya.smart.popup.R
import com.tuya.smart.popup.bean.NewScanDeviceBean
import com.tuya.smart.popup.presenter.IPopupConfigContract

/**
 * The new-device popup: it shows the devices of the ids it was given; scanning again shows every
 * device near the phone, and Retry shows the given ones again.
 */
class PopupConfigPresenter(private val context: Context, private val view: IPopupConfigContract.PopupView, private val devIds: List<String>) : IPopupConfigContract.Presenter {
    private var released = false

    init {
        view.setPresenter(this)
    }

    override fun start() {
        view.showTitle(context.getString(R.string.popup_new_devices))
        view.setScanClickListener(View.OnClickListener {
            view.clearDevices()
            view.showDeviceList(BlePopupScanner.scanResult().items)
        })
        view.setRetryClickListener(View.OnClickListener { showGiven() })
        showGiven()
    }

    private fun showGiven() {
        if (released) return
        view.clearDevices()
        view.showScanResults(Radio.bleDevices().filter { it.uuid in devIds }.map { NewScanDeviceBean(it.uuid, it.name) })
    }

    override fun release() {
        released = true
    }
}
