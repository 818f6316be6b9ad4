// Stand-in for the security SDK's service levels of a home.
package com.tuya.smart.tysecurity.bean

enum class ServiceLevel {
    NO_SERVICE, STANDARD, ADVANCED
}
