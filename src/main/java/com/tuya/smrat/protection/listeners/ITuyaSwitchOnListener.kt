/*
 * Callback pair reporting a switch change's success or failure, each with a status.
 */
package com.tuya.smrat.protection.listeners

interface ITuyaSwitchOnListener {
    fun onSwitchSuccess(status: Int)
    fun onSwitchFailed(status: Int)
}
