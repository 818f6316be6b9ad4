// Stand-in for the vendor's app lock event: posted when the lock hands over to another way of signing in.
package com.tuya.security.base.bean

class FingerGestureEvent(val action: String)
