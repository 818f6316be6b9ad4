package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView
import com.tuya.smart.deviceconfig.wifi.view.ProgressImage
import com.tuya.smart.deviceconfig.wifi.view.StepGroup
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * The pairing screen: a spinning picture, the steps of the pairing (token, activation, done) in a
 * StepGroup as they are reached, all done on success, then the devices added or the failure, and Done. The subclass gives the presenter of its mode.
 */
abstract class BaseConfigActivity : BaseActivity(), IDeviceConfigView {
    private lateinit var presenter: ConfigPresenter
    /** The pairing mode, which the subclass sets as it makes its presenter. */
    var configMode: ConfigMode? = null

    abstract fun createConfigPresenter(context: Context, iView: IDeviceConfigView): ConfigPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.config_activity_device_config)
        setupToolbar()
        findViewById<View>(R.id.config_done).setOnClickListener { finish() }
        findViewById<ProgressImage>(R.id.config_progress).setImageAndStart(R.drawable.config_bitmap)
        findViewById<StepGroup>(R.id.config_step).setStepData(listOf(R.string.config_step_token, R.string.config_step_pair, R.string.config_step_done)
            .map { StepGroup.StepData(R.drawable.config_step_init, it) })
        // The presenter is made after the views are set up because startConfig runs at once, and
        // the presenter can call onConfigStep before onCreate returns.
        presenter = createConfigPresenter(this, this)
        presenter.startConfig()
    }

    override fun onConfigStep(step: Int) {
        // Step n maps to StepGroup index 2n - 2. Step 1 gives 0, step 2 gives 2, and step 3 gives
        // 4.
        findViewById<StepGroup>(R.id.config_step).setCurrentStep(2 * step - 2)
    }

    override fun onConfigSuccess(devices: List<DeviceBean>) {
        // 5 is past index 4, the last step's index, so all three steps show as reached.
        findViewById<StepGroup>(R.id.config_step).setCurrentStep(5)
        findViewById<TextView>(R.id.config_result).text = getString(R.string.config_success, devices.joinToString { it.name })
        findViewById<View>(R.id.config_done).visibility = View.VISIBLE
    }

    override fun onConfigFailure(message: String?) {
        // A null message still shows the failure text, with an empty string as its argument.
        findViewById<TextView>(R.id.config_result).text = getString(R.string.config_failure, message ?: "")
        findViewById<View>(R.id.config_done).visibility = View.VISIBLE
    }

    override fun onDestroy() {
        // The presenter is released before the activity itself is torn down.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun getPageName(): String = javaClass.simpleName
}
