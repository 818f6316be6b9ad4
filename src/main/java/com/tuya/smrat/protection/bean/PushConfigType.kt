/*
 * Lists three push configuration kinds: sound, vibration and normal.
 */
package com.tuya.smrat.protection.bean

enum class PushConfigType {
    SOUND, VIBRATION, NORMAL
}
