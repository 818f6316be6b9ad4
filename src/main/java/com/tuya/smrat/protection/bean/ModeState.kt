/*
 * Three modes, each with an integer code.
 */
package com.tuya.smrat.protection.bean

enum class ModeState(private var value:Int) {
    MODE_STAYING(1),
    MODE_LEAVING(2),
    MODE_DISARMED(3);

    companion object{
        /**
         * Looks up a mode by its code, and any unknown code such as 0 returns null.
         */
        fun valueOf(value: Int) = when (value) {
            1 -> MODE_STAYING
            2 -> MODE_LEAVING
            3 -> MODE_DISARMED
            else -> null
        }
    }

    fun value() = value

}
