/*
 * Maps integer alarm update codes to named actions: cancel, cancel and disarm, alarm switch
 * opened, alarm switch closed, and a catch-all OTHER.
 */
package com.tuya.smrat.protection.bean

enum class AlarmUpdateType(val value: Int) {
    CANCEL_ALARM(0),
    CANCEL_ALARM_AND_DISARM(1),
    ALARM_SWITCH_OPEN(10),
    ALARM_SWITCH_CLOSE(11),
    OTHER(-1);

    companion object {

        /**
         * get enum instance by value
         *
         * @param value enum value
         * @return enum object
         */
        fun valueOfType(value: Int): AlarmUpdateType? {
            // Any code not listed, including -1, falls to OTHER, so the nullable return is never
            // null; for example 5 yields OTHER.
            when (value) {
                0 -> return CANCEL_ALARM
                1 -> return CANCEL_ALARM_AND_DISARM
                10 -> return ALARM_SWITCH_OPEN
                11 -> return ALARM_SWITCH_CLOSE
                else -> return OTHER
            }
        }
    }
}
