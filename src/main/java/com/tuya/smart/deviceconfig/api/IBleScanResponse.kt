package com.tuya.smart.deviceconfig.api

/** Told when a BLE scan finds devices. */
interface IBleScanResponse {
    /**
     * Carries no results; the devices found are not passed through this call.
     */
    fun onScanResponse()
}
