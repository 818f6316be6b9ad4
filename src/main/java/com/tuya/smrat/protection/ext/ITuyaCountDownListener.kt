/*
 * Callback interface called when a countdown finishes, passing no data.
 */
package com.tuya.smrat.protection.ext

interface ITuyaCountDownListener {
    fun onCountDownFinished()
}
