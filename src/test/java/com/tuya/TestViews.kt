package com.tuya

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.robolectric.Shadows.shadowOf

/** Runs what the main looper has due now. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** A list's rows, once it is laid out on a tall screen. */
fun rows(list: RecyclerView): List<View> {
    // Zero specs are UNSPECIFIED, so the list measures itself to its content.
    list.measure(0, 0)
    // A layout 10000 px tall leaves room for every row, so none is skipped as off screen.
    list.layout(0, 0, 1080, 10000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/** Runs [block] with the app's Rx timers on a clock that the test moves. */
fun withRxClock(block: (TestScheduler) -> Unit) {
    val clock = TestScheduler()
    RxJavaPlugins.setComputationSchedulerHandler { clock }
    // I/O work runs inline on the calling thread, so its results are in place when the call
    // returns.
    RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    try {
        block(clock)
    } finally {
        // Reset even when the block throws, so later tests get the normal schedulers back.
        RxJavaPlugins.reset()
    }
}
