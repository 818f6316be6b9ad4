/*
 * Pairs a node id with its data-point map and overrides data-class equality, so two beans match
 * only when both fields are equal.
 */
package com.tuya.smrat.protection.bean

data class AlarmBean(
        val dps: Map<String, Any>,
        val nodeId: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class comparison, so a subclass instance never equals an AlarmBean.
        if (javaClass != other?.javaClass) return false

        other as AlarmBean

        // Equal beans always share a nodeId, so the hash stays consistent with equals.
        if (dps != other.dps) return false
        return nodeId == other.nodeId
    }

    // Hash is based on the node id only
    override fun hashCode(): Int {
        return nodeId.hashCode()
    }
}
