/*
 * Empty marker interface with no methods, so implementing it adds no behaviour.
 */
package com.tuya.smrat.protection.listeners

interface OnZigBeeListener
