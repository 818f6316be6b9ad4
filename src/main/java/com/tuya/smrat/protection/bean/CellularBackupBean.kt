/*
 * Immutable record holding a name, phone and integer status for cellular backup.
 */
package com.tuya.smrat.protection.bean

data class CellularBackupBean(
        val name: String,
        val phone: String,
        val status: Int
)
