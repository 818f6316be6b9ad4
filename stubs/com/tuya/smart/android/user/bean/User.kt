// Stand-in for the vendor SDK's signed-in user, seeded by the cloud stand-in.
package com.tuya.smart.android.user.bean

class User {
    var uid: String = ""
    var username: String = ""
    var nickName: String = ""
    var headPic: String? = null
}
