/*
 * Two disarmed states: plain disarmed, and disarmed with upgrade.
 */
package com.tuya.smrat.protection.bean

enum class DisArmedType {
    DISARMED,
    DISARMED_UPGRADE
}
