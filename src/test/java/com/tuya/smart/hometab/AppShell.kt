/*
 * Hosts the app's activities in a hand-kept stack of Robolectric controllers and drives them from
 * text commands. run sets up clocks and permissions and launches the home activity. It then loops:
 * parse a line, act on the top screen, call settle, print screen. settle is where starts and
 * finishes take effect, since Robolectric only records them: it pushes new controllers and pops
 * finished ones in Android's lifecycle order. Each stack entry keeps the intent its screen was
 * started for result with, so a finished screen's result goes back to the one below.
 */
package com.tuya.smart.hometab

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.app.IntentService
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.tuya.smart.hometab.activity.FamilyHomeActivity
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.api.ITuyaDevice
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.RouteNavigator

/**
 * The start command: runs the app under Robolectric from the launcher and reads commands on
 * standard input (open, click, type, back, wait, dp, screen, quit), printing the top screen after
 * each, on a phone-sized screen with the manifest's permissions granted. Animations take no time,
 * and Rx's schedulers run on the main thread, so a countdown runs only as `wait <seconds>` lets
 * the clock on.
 * Not a test: README's start command runs it with JUnitCore.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AppShell {
    /**
     * Each entry pairs a controller with the intent that started it when its starter asked for a
     * result, else null; the last entry is the shown screen.
     */
    private val stack = ArrayList<Pair<ActivityController<out Activity>, Intent?>>()
    /**
     * Reads the last entry, so it throws on an empty stack; settle exits the process before that
     * can happen.
     */
    private val top get() = stack.last().first.get()

    @Test
    fun run() {
        ValueAnimator.setDurationScale(0f)
        // Sends Rx's computation and io work to mainClock, so it only runs as the main looper runs
        // and `wait` moving the clock is what fires delayed and periodic work.
        RxJavaPlugins.setComputationSchedulerHandler { mainClock }
        RxJavaPlugins.setIoSchedulerHandler { mainClock }
        val app = RuntimeEnvironment.getApplication()
        // requestedPermissions is null when the manifest requests none, hence the let.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions?.let { shadowOf(app).grantPermissions(*it) }
        stack.add(Robolectric.buildActivity(FamilyHomeActivity::class.java).setup() to null)
        println(screen())
        val input = System.`in`.bufferedReader()
        while (true) {
            // readLine gives null at end of input, which ends the loop as quit does; a blank line
            // prints nothing.
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            val words = line.split(Regex("\\s+"))
            try {
                // click and type take the rest of the line, so text with spaces survives: "type
                // verification_code_input 1234" sets that field to "1234". open takes a class name
                // or route followed by key=value extras. wait moves the main clock by whole
                // seconds. dp sends the rest of the line as data points to the named device.
                // screen only reprints.
                when (words[0]) {
                    "quit" -> return
                    "open" -> open(words[1], extras(words.drop(2)))
                    "click" -> click(line.substringAfter(words[0]).trim())
                    "type" -> (view(words[1]) as EditText).setText(line.substringAfter(words[1]).trim())
                    "back" -> top.onBackPressed()
                    "wait" -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(words[1].toLong()))
                    "dp" -> ITuyaDevice(words[1]).publishDps(line.substringAfter(words[1]).trim(), object : IResultCallback {
                        override fun onError(code: String?, error: String?) = println("error: $error")
                        override fun onSuccess() {}
                    })
                    "screen" -> {}
                    else -> println("commands: open, click, type, back, wait, dp, screen, quit")
                }
            } catch (e: Exception) {
                // A failing command is printed and the loop goes on; settle and the screen print
                // still follow.
                println("error: $e")
            }
            // settle has its own handler, so a failure while moving screens is reported and the
            // screen is still printed.
            try { settle() } catch (e: Exception) { println("error: $e") }
            println(screen())
        }
    }

    /** The main thread's scheduler, whose periodic timers read the clock that `wait` moves. */
    private val mainClock = object : Scheduler() {
        // Each worker hands scheduling to a main-thread worker but reports now() from
        // SystemClock.uptimeMillis, the clock the paused looper moves. RxJava's periodic
        // scheduling computes each next run from now(), so both read the same clock.
        override fun createWorker() = object : Scheduler.Worker() {
            val worker = AndroidSchedulers.mainThread().createWorker()
            override fun now(unit: TimeUnit) = unit.convert(SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS)
            override fun schedule(run: Runnable, delay: Long, unit: TimeUnit) = worker.schedule(run, delay, unit)
            override fun dispose() = worker.dispose()
            override fun isDisposed() = worker.isDisposed
        }
    }

    private fun open(target: String, extras: Bundle) {
        // A name that is not a class is not an error; it falls through to the router as a route.
        val cls = try { Class.forName(target) } catch (e: ClassNotFoundException) { null }
        if (cls != null && Activity::class.java.isAssignableFrom(cls)) {
            // Starting from the top screen only records the intent; settle then builds the
            // activity.
            top.startActivity(Intent(top, cls).putExtras(extras))
        } else if (cls != null && IntentService::class.java.isAssignableFrom(cls)) {
            // An IntentService runs to completion at once: created, given the intent, destroyed.
            Robolectric.buildIntentService(cls.asSubclass(IntentService::class.java), Intent(top, cls).putExtras(extras))
                .create().handleIntent().destroy()
        } else if (cls != null && Service::class.java.isAssignableFrom(cls)) {
            // Any other service is created and sent one start command with start id 1, and is left
            // running.
            Robolectric.buildService(cls.asSubclass(Service::class.java), Intent(top, cls).putExtras(extras))
                .create().startCommand(0, 1)
        } else {
            RouteNavigator.navigate(RouteNavigator.build(top, target, extras))
        }
    }

    private fun extras(args: List<String>) = Bundle().apply {
        for (arg in args) {
            // Each arg is key=value, split at the first '=' so values may contain '='. A ":type"
            // suffix on the key picks the Bundle type: "homeId:long=1001" puts a long, and
            // "ids:list=a,b" a string list. An unknown suffix keeps the whole key, so "a:x=1" is
            // stored as a string under "a:x". An arg without '=' throws, and run's handler prints
            // it.
            val (key, value) = arg.split("=", limit = 2)
            when (key.substringAfter(':', "")) {
                "int" -> putInt(key.substringBefore(':'), value.toInt())
                "long" -> putLong(key.substringBefore(':'), value.toLong())
                "bool" -> putBoolean(key.substringBefore(':'), value.toBoolean())
                "double" -> putDouble(key.substringBefore(':'), value.toDouble())
                "list" -> putStringArrayList(key.substringBefore(':'), ArrayList(value.split(",")))
                else -> putString(key, value)
            }
        }
    }

    /**
     * Runs the main looper, starts the screens that were asked for (pausing and stopping the one
     * below, as a phone does) and closes the finished ones, resuming the screen below. An intent
     * for another app is printed, not hosted.
     */
    private fun settle() {
        // At most 20 rounds, each handling one start or one finish after idling, so chains of
        // screens that start or finish one another settle within that bound. It returns early once
        // nothing is pending.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(top).nextStartedActivityForResult
            // An intent without a component has no package, so it counts as another app and is
            // only printed.
            if (started != null && started.intent.component?.packageName != top.packageName) {
                println("(another app: ${started.intent.action} ${started.intent.data ?: ""})")
            } else if (started != null) {
                val cls = Class.forName(started.intent.component!!.className).asSubclass(Activity::class.java)
                // The screen below is paused before the new one is built, as Android orders it.
                val below = stack.last().first.pause()
                val gone = below.get().isFinishing
                // A negative request code comes from a plain start, so only a live starter that
                // asked for a result keeps the intent for routing the result back.
                val forResult = if (started.requestCode >= 0 && !gone) started.intent else null
                stack.add(Robolectric.buildActivity(cls, started.intent).setup() to forResult)
                below.stop()
                // If the one below had already called finish, the new screen takes its place; size
                // - 2 is the one below because the new one was just added.
                if (gone) { stack.removeAt(stack.size - 2); below.destroy() }
            } else if (top.isFinishing) {
                // The finished top is popped and paused before the one below resumes.
                val (controller, request) = stack.removeAt(stack.size - 1)
                val done = shadowOf(controller.get())
                controller.pause()
                // Finishing the last screen ends the process.
                if (stack.isEmpty()) { println("(the app closed)"); System.exit(0) }
                // The result code and intent go back only when the popped screen was started for a
                // result.
                if (request != null) shadowOf(top).receiveResult(request, done.resultCode, done.resultIntent)
                // The screen below is restarted and resumed before the finished one is stopped and
                // destroyed, matching Android's order.
                stack.last().first.restart().resume()
                controller.stop().destroy()
            } else return
        }
    }

    /** Taps the view with that id name, else the shown view or list row with that text, as a finger does. */
    private fun click(target: String) {
        // An id name wins over text. view throws IllegalArgumentException when nothing matches,
        // and so does a non-number after ':' as a NumberFormatException, so both fall back to a
        // text search.
        val byId = try { view(target) } catch (e: IllegalArgumentException) { null }
        if (byId != null) { byId.performClick(); return }
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        // A showing dialog is searched first, then the top screen.
        val found = (dialog?.window?.decorView?.let { withText(it, target) } ?: withText(top.window.decorView, target))
            ?: throw IllegalArgumentException("no view $target on screen")
        // Touches the centre of the view in window coordinates, dispatched from its root so
        // parents such as lists see the tap: a 200x100 view at (40, 300) is touched at (140, 350).
        val at = IntArray(2).also { found.getLocationInWindow(it) }
        val x = at[0] + found.width / 2f
        val y = at[1] + found.height / 2f
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, x, y, 0)
            found.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        // Idles for the pressed-state duration so the click and un-press the view posted on the up
        // have run before settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration().toLong()))
    }

    private fun withText(view: View, text: String): View? {
        // Hidden views and everything under them are skipped; the search is depth first and
        // returns the first match.
        if (!view.isShown) return null
        if ((view as? TextView)?.text?.trim()?.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) withText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The view with that id name, or with `name:2` the second shown view with it. */
    private fun view(target: String): View {
        val name = target.substringBefore(':')
        // Looks for the id in the app's package first, then among Android's own ids such as
        // "message".
        val id = top.resources.getIdentifier(name, "id", top.packageName).takeIf { it != 0 }
            ?: top.resources.getIdentifier(name, "id", "android")
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        // The dialog is the search root only when it holds that id; otherwise the top screen is.
        val root = dialog?.takeIf { it.findViewById<View>(id) != null } ?: top.window.decorView
        // Without a suffix this is the first match from findViewById. With "name:N" it is the Nth
        // shown view with that id, counting from 1, and null when there are fewer.
        val found = if (name == target) root.findViewById(id) else withId(root, id).getOrNull(target.substringAfter(':').toInt() - 1)
        return found ?: throw IllegalArgumentException("no view $target on screen")
    }

    private fun withId(view: View, id: Int): List<View> {
        if (!view.isShown) return emptyList()
        // Pre-order, so the list follows layout order, parents before children.
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { withId(group.getChildAt(it), id) } }
        return listOfNotNull(view.takeIf { it.id == id }) + children.orEmpty()
    }

    private fun screen(): String {
        val out = StringBuilder("== ${top.javaClass.simpleName} \"${top.title}\"\n")
        (top as? AppCompatActivity)?.supportActionBar?.customView?.let { describe(it, out) }
        describe(top.findViewById(android.R.id.content), out)
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            out.append("-- dialog\n")
            describe(dialog.window!!.decorView, out)
        }
        ShadowToast.getTextOfLatestToast()?.let { out.append("-- toast: $it\n") }
        // Resetting after reading makes each print show only toasts raised since the last one.
        ShadowToast.reset()
        return out.toString()
    }

    private fun describe(view: View, out: StringBuilder) {
        if (!view.isShown) return
        // Only positive ids are looked up; an id without a resource name gives null. A view with
        // neither a name nor text prints no line, but its children are still walked.
        val name = if (view.id > 0) try { view.resources.getResourceEntryName(view.id) } catch (e: Exception) { null } else null
        val text = (view as? TextView)?.text?.toString().orEmpty()
        if (name != null || text.isNotEmpty()) {
            out.append("${name ?: "-"} ${view.javaClass.simpleName}")
            if (text.isNotEmpty()) out.append(" \"$text\"")
            // createdFromResId is 0 when the drawable did not come from a resource, and then no
            // image name is printed.
            val image = (view as? ImageView)?.drawable?.let { shadowOf(it).createdFromResId } ?: 0
            if (image > 0) out.append(" [${view.resources.getResourceEntryName(image)}]")
            if (view is Checkable) out.append(if (view.isChecked) " checked" else " unchecked")
            if (!view.isEnabled) out.append(" disabled")
            out.append('\n')
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) describe(view.getChildAt(i), out)
    }
}
