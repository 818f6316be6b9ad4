// Stand-in for the vendor UI library's menu row: its tag, title and switch.
package com.syteno.stencil.bean

class MenuBean(var tag: String, var title: String, var isChecked: Boolean)
