/*
 * Immutable record of an id, a name, a custom name and an owner id.
 */
package com.tuya.smrat.protection.bean

data class TestBean(
    val customName: String,
    val id: String,
    val name: String,
    val ownerId: String
)
