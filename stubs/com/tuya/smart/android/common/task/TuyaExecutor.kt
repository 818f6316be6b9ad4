// Stand-in for the vendor's background executor: one worker thread.
package com.tuya.smart.android.common.task

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class TuyaExecutor private constructor() {
    val executorService: ExecutorService = Executors.newSingleThreadExecutor()

    companion object {
        private val instance = TuyaExecutor()

        @JvmStatic
        fun getInstance() = instance
    }
}
