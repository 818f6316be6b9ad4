// Stand-in for the home SDK's condition rule: the expression a scene condition tests.
package com.tuya.smart.home.sdk.bean.scene.condition.rule

abstract class Rule {
    abstract fun getExpr(): List<Any>
}
