/*
 * Type token letting fastjson parse DP JSON into an ordered map.
 */
package com.tuya.smrat.protection.ui.activity

import com.alibaba.fastjson.TypeReference

class DpMapTypeReference : TypeReference<LinkedHashMap<String, Any>>()
