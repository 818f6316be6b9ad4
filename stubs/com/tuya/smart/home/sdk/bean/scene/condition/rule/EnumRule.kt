// Stand-in for the home SDK's rule that a value equals one of its choices.
package com.tuya.smart.home.sdk.bean.scene.condition.rule

class EnumRule private constructor(private val key: String, private val value: String) : Rule() {
    override fun getExpr(): List<Any> = listOf("$$key", "==", value)

    companion object {
        @JvmStatic
        fun newInstance(key: String, value: String) = EnumRule(key, value)
    }
}
