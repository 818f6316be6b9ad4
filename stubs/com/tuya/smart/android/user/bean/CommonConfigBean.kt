// Stand-in for the user SDK's common settings of the app: its FAQ page, which the cloud stand-in does not have.
package com.tuya.smart.android.user.bean

class CommonConfigBean {
    var faq: String = ""
}
