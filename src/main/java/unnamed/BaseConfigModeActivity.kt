package unnamed

import android.os.Bundle
import android.view.View
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.guide.bean.DeviceConfigGuideBean

/**
 * The choice of how to pair a Wi-Fi device: the AP and EZ modes its guide lists, and the way to
 * reset it. A Wi-Fi device's guide lists both.
 */
abstract class BaseConfigModeActivity : BaseActivity() {
    /**
     * With no guide of its own, a screen offers both EZ and AP, as a Wi-Fi device's guide does.
     */
    @JvmField
    protected var configBean: DeviceConfigGuideBean? = DeviceConfigGuideBean().apply {
        linkModeTypes = listOf(ConfigMode.EZ.getType(), ConfigMode.AP.getType())
    }
    /**
     * Set in onCreate, so calling hideApModeEntry or hideEzModeEntry before then throws.
     */
    protected lateinit var apModeView: View
    protected lateinit var ezModeView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.config_activity_config_mode)
        setupToolbar()
        setDisplayHomeAsUpEnabled()
        apModeView = findViewById(R.id.config_mode_ap)
        ezModeView = findViewById(R.id.config_mode_ez)
        findViewById<View>(R.id.config_mode_reset).setOnClickListener { gotoDeviceReset() }
    }

    fun hideApModeEntry() {
        apModeView.visibility = View.GONE
    }

    fun hideEzModeEntry() {
        ezModeView.visibility = View.GONE
    }

    /** The device lists no mode to pair in. */
    fun onLinkModesEmpty() {
        // Both entries go, so the empty note is the only choice left besides reset.
        hideApModeEntry()
        hideEzModeEntry()
        findViewById<View>(R.id.config_mode_empty).visibility = View.VISIBLE
    }

    abstract fun gotoDeviceReset()

    override fun getPageName(): String = javaClass.simpleName
}
