/*
 * Five monitor settings, each tagged with an integer code from 1 to 5.
 */
package com.tuya.smrat.protection.bean

enum class MonitorState(val value:Int) {

    COUNTRY(1),
    STATE(2),
    TIME_ZONE(3),
    RESIDENCE_TYPE(4),
    LANGUAGE(5);

    companion object{
        /**
         * Looks up a setting by its code, and codes outside 1–5 return null.
         */
        fun valueOf(value: Int) = when (value) {
            1 -> COUNTRY
            2 -> STATE
            3 -> TIME_ZONE
            4 -> RESIDENCE_TYPE
            5 -> LANGUAGE
            else -> null
        }
    }

}
