/*
 * Drives the scene module's screens under Robolectric to check how a scene is assembled, saved and
 * shown again. Each step takes the intent the last screen started and builds it with next(). It
 * then clicks a row or button and lets the main looper run for 500 ms so posted and short delayed
 * work completes. SceneDataManager holds the scene being edited across these separate activities,
 * and saved scenes are read from Cloud's state for the current home. Tests cover the condition and
 * action wizard, the armed-state and reminder pickers, templates, the pager's swipe guard and
 * recreation.
 */
package com.tuya.smart.scene

import com.tuya.rows
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import cloud.Cloud
import com.tuya.smart.home.sdk.bean.scene.SceneBean
import com.tuya.smart.home.sdk.bean.scene.SceneCondition
import com.tuya.smart.scene.action.activity.TYActionChooseActivity
import com.tuya.smart.scene.condition.activity.TYArmedRemindOperateListActivity
import com.tuya.smart.scene.condition.activity.TYZigbeeActionOperateListActivity
import com.tuya.smart.scene.main.activity.TYSmartCreateActivity
import com.tuya.smart.scene.ui.TYSecurityActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.SceneDataManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SceneTest {
    /**
     * A getter, so every read looks up the home by the currentHomeId of that moment.
     */
    private val home get() = Cloud.homeState(Cloud.state.currentHomeId)

    /**
     * Advancing 500 ms runs short delayed posts as well as immediate ones.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** Starts the screen the last one opened, as the system would. */
    private fun next(): Activity {
        // Takes a recorded started intent and builds the activity class named in its component.
        // The test fails if nothing was started or the intent has no explicit component. The
        // unchecked cast lets any Activity subclass be built.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().also { idle() }.get()
    }

    private fun openWizard(): TYSmartCreateActivity {
        // Only the list's add button matters here. It starts the wizard, which next() then builds.
        Robolectric.buildActivity(TYSecurityActivity::class.java).setup().also { idle() }.get().findViewById<View>(R.id.scene_add).performClick()
        return next() as TYSmartCreateActivity
    }

    private fun pick(screen: Activity, row: Int) {
        // rows() is a helper from outside this file that returns the list's row views. The index
        // picks which choice is clicked.
        rows(screen.findViewById(R.id.rv_dev_list))[row].performClick()
        idle()
    }

    @Test
    fun aSceneMadeOfASecurityModeConditionAndAnArmAwayActionIsSavedAndShownWhenEdited() {
        val wizard = openWizard()
        wizard.findViewById<View>(R.id.ll_security_mode).performClick()
        // The security mode condition takes two picks on two screens opened in turn. After them
        // the wizard's pager must have moved to page 1.
        pick(next(), 0)
        pick(next(), 0)
        assertEquals(1, wizard.findViewById<ViewPager>(R.id.vp_smart).currentItem)
        assertEquals("Security mode", wizard.findViewById<TextView>(R.id.tv_condition_desc).text.toString())

        // The arm action also takes two picks. Completing it finishes the wizard and starts the
        // screen where the scene is named.
        wizard.findViewById<View>(R.id.ll_mode_change).performClick()
        pick(next(), 0)
        pick(next(), 0)
        assertTrue(wizard.isFinishing)
        val newScene = next()
        newScene.findViewById<EditText>(R.id.scene_name).setText("Leaving")
        newScene.findViewById<View>(R.id.toolbar_save_tv).performClick()
        idle()

        val saved = home.scenes.single()
        assertEquals("Leaving", saved.name)
        // The condition expression must be the triple $mode, ==, 2. The one action must be
        // armedState with mode 2.
        assertEquals(listOf("\$mode", "==", "2"), saved.conditions.single().expr.single())
        assertEquals(listOf("armedState" to "2"), saved.actions.map { it.actionExecutor to it.executorProperty["mode"] })

        val list = Robolectric.buildActivity(TYSecurityActivity::class.java).setup().also { idle() }.get()
        // Tapping the only saved scene in a freshly built list opens its edit screen, which must
        // read back the name, the condition text and the action text.
        rows(list.findViewById(R.id.rv_scene_list)).single().performClick()
        val edit = next()
        assertEquals("Leaving", edit.findViewById<EditText>(R.id.scene_name).text.toString())
        assertEquals("Security mode: Away armed", edit.findViewById<TextView>(R.id.scene_conditions).text.toString())
        assertEquals("Arm away", edit.findViewById<TextView>(R.id.scene_actions).text.toString())
    }

    @Test
    fun theArmedStateAndArmReminderScreensPutTheirActionsInTheScene() {
        // Both pickers write into the scene being edited, so a blank one is set first.
        SceneDataManager.setEditScene(SceneBean())
        val gateway = Intent().putExtra("devId", "gw-1")
        val modes = Robolectric.buildActivity(TYZigbeeActionOperateListActivity::class.java, gateway).setup().also { idle() }.get()
        // Row 1 of each picker gives mode 1. Actions are appended in the order they are picked.
        pick(modes, 1)
        val reminders = Robolectric.buildActivity(TYArmedRemindOperateListActivity::class.java).setup().also { idle() }.get()
        pick(reminders, 1)
        val actions = SceneDataManager.getEditScene().actions
        assertEquals(listOf("armedState" to "1", "armReminder" to "1"), actions.map { it.actionExecutor to it.executorProperty["mode"] })

        // extra_task_temp_id 0 opens the picker on the existing first action. Its row 1 shows
        // checked, and picking row 0 changes that action to mode 2 in place rather than adding a
        // third.
        val editing = Robolectric.buildActivity(TYZigbeeActionOperateListActivity::class.java, Intent(gateway).putExtra("extra_task_temp_id", 0))
            .setup().also { idle() }.get()
        val choices = rows(editing.findViewById(R.id.rv_dev_list))
        assertTrue(choices[1].findViewById<CompoundButton>(R.id.checkbox).isChecked)
        choices[0].performClick()
        idle()
        assertEquals(listOf("armedState" to "2", "armReminder" to "1"), actions.map { it.actionExecutor to it.executorProperty["mode"] })
    }

    @Test
    fun aTemplateInTheDrawerCreatesItsScene() {
        val wizard = openWizard()
        // The handle opens the template drawer. Creating from the first template saves one scene
        // with the template's title and a single action of mode 2, and finishes the wizard.
        wizard.findViewById<View>(R.id.handle).performClick()
        val templates = rows(wizard.findViewById(R.id.rv_scene_create_template))
        assertEquals("Arm away when I leave", templates[0].findViewById<TextView>(R.id.tv_title).text.toString())
        templates[0].findViewById<View>(R.id.tv_create).performClick()
        idle()
        assertEquals(listOf("Arm away when I leave"), home.scenes.map { it.name })
        assertEquals("2", home.scenes[0].actions.single().executorProperty["mode"])
        assertTrue(wizard.isFinishing)
    }

    @Test
    fun theWizardGoesOnToActionsOnlyOnceAConditionIsChosen() {
        val wizard = openWizard()
        val pager = wizard.findViewById<ViewPager>(R.id.vp_smart)
        // The pager is measured exactly and placed at 1080×1500 so it has a width to page against.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1080, 1500)
        var time = 0L
        // Event times start at 0 and rise by 10 ms per event, and y stays at 500.
        fun touch(action: Int, x: Float) = pager.dispatchTouchEvent(MotionEvent.obtain(0, time++ * 10, action, x, 500f, 0))
        touch(MotionEvent.ACTION_DOWN, 1000f)
        // A right-to-left drag from x 1000 to 100 in steps of 100 would normally page forward.
        // With no condition chosen, the pager must stay on page 0.
        for (x in 900 downTo 100 step 100) touch(MotionEvent.ACTION_MOVE, x.toFloat())
        touch(MotionEvent.ACTION_UP, 100f)
        idle()
        assertEquals(0, pager.currentItem)

        val conditions = SceneDataManager.getEditScene().conditions
        // Three placeholder conditions with entityType 1 are added. Choosing click-to-execute must
        // replace them all with a single condition of entityType 99 and move to page 1.
        repeat(3) { conditions.add(SceneCondition().apply { entityType = 1 }) }
        wizard.findViewById<View>(R.id.ll_click_execute).performClick()
        idle()
        assertEquals(listOf(99), SceneDataManager.getEditScene().conditions.map { it.entityType })
        assertEquals(1, pager.currentItem)
        assertEquals(wizard.getString(R.string.scene_click_execute), wizard.findViewById<TextView>(R.id.tv_condition_desc).text.toString())
    }

    @Test
    fun aSceneThatHasAMessageOffersNoSecondOneAndTheListIsNotDoubledOnRecreate() {
        // With messageExist true, the screen opened from "more" must hide its message notice row.
        val chooser = Robolectric.buildActivity(TYActionChooseActivity::class.java, Intent().putExtra("type", 1).putExtra("messageExist", true)).setup().also { idle() }.get()
        chooser.findViewById<View>(R.id.ll_more).performClick()
        assertEquals(View.GONE, next().findViewById<View>(R.id.ll_message_notice).visibility)

        val list = Robolectric.buildActivity(TYSecurityActivity::class.java).setup().also { idle() }
        // After recreate the screen must hold one fragment, not a restored one plus a new one.
        list.recreate()
        idle()
        assertEquals(1, list.get().supportFragmentManager.fragments.size)
    }
}
