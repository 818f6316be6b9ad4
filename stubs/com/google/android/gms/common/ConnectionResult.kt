// Stand-in for Play services' connection result codes: the one the app compares with.
package com.google.android.gms.common

object ConnectionResult {
    const val SUCCESS = 0
}
