package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tuya.smart.home.sdk.bean.scene.SceneBean
import com.tuya.smart.scene.R
import com.tuya.smart.scene.action.activity.TYActionChooseActivity

/**
 * The screen of one scene, new or saved: its name, its conditions and its actions, a button that
 * adds an action, and Save in the bar. The subclass says which scene type it is and which presenter
 * saves it.
 */
abstract class BaseSceneEditActivity : BaseActivity() {
    protected lateinit var presenter: SceneAddPresenter

    abstract fun initPresenter()

    /** 0 manual new, 1 manual saved, 2 automatic new, 3 automatic saved. */
    abstract fun getSceneType(): Int

    /** The cloud's id of the scene just saved. */
    open fun setRuleId(ruleId: String) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scene_activity_edit)
        setupToolbar()
        // The presenter is made before initView and showScene, which both read the lateinit
        // presenter.
        initPresenter()
        initView()
        showScene(presenter.scene)
        findViewById<EditText>(R.id.scene_name).setText(presenter.scene.name)
    }

    open fun initView() {
        // The name is read from the field at tap time, not from the scene's stored name.
        setDisplayRightRedSave(View.OnClickListener { presenter.save(findViewById<EditText>(R.id.scene_name).text.toString()) })
        findViewById<View>(R.id.scene_add_action).setOnClickListener {
            // The chooser gets the scene type (0 to 3) and this scene's id.
            startActivity(Intent(this, TYActionChooseActivity::class.java).putExtra("type", getSceneType()).putExtra("extra_scene_id", presenter.scene.id))
        }
    }

    fun showScene(scene: SceneBean) {
        findViewById<TextView>(R.id.scene_conditions).text = scene.conditions.joinToString("\n") {
            // A condition with entityType 99 shows the click-to-execute text instead of its
            // expression and entity name.
            if (it.entityType == 99) getString(R.string.scene_click_execute) else "${it.exprDisplay}: ${it.entityName}"
        }
        findViewById<TextView>(R.id.scene_actions).text = scene.actions.joinToString("\n") { it.entityName }
    }

    override fun onDestroy() {
        // The presenter is released before the activity is torn down.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun getPageName(): String = javaClass.simpleName
}
