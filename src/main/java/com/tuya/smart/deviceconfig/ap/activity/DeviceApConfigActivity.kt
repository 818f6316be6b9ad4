package com.tuya.smart.deviceconfig.ap.activity

import com.tuya.smart.deviceconfig.ez.activity.DeviceEzConfigActivity

/** The Wi-Fi network a device pairing through its hotspot joins: the same choice as for EZ. */
class DeviceApConfigActivity : DeviceEzConfigActivity()
