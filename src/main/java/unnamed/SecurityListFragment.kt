/*
 * Shows the current home's scenes in a vertical list and sends taps to the editors. The list is
 * rebuilt on every resume: SceneDataManager loads the home's scenes, and only once that load
 * answers does the adapter get a fresh copy of SceneDataManager.getSceneList(). A tap first gives
 * the scene to SceneDataManager.setEditScene and then starts an editor. Manual scenes go to the
 * manual editor and all others to the security automation editor.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tuya.smart.scene.R
import com.tuya.smart.scene.base.bean.SmartSceneBean
import com.tuya.smart.scene.edit.activity.TYManualEditActivity
import com.tuya.smart.scene.edit.activity.TYSecuritySmartEditActivity
import com.tuya.smart.scene.main.activity.TYSmartCreateActivity

/** The home's security scenes: a tap opens one to edit, the add button opens the scene wizard. */
class SecurityListFragment : Fragment() {
    private lateinit var list: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.scene_fragment_security_list, container, false).also { view ->
            list = view.findViewById(R.id.rv_scene_list)
            list.layoutManager = LinearLayoutManager(context)
            view.findViewById<View>(R.id.scene_add).setOnClickListener { startActivity(Intent(context, TYSmartCreateActivity::class.java)) }
        }

    override fun onResume() {
        super.onResume()
        // The load answers later, so the isAdded check skips the update once the fragment has left
        // its activity. Building a new adapter on each resume also shows scenes that were added or
        // changed on other screens.
        SceneDataManager.load(CurrentHome.getHomeId()) { if (isAdded) list.adapter = SceneAdapter(SceneDataManager.getSceneList()) }
    }

    private fun edit(scene: SmartSceneBean) {
        // This must come before startActivity. Both createIntent calls take only a context, so the
        // chosen scene reaches the editor through SceneDataManager.
        SceneDataManager.setEditScene(scene.sceneBean)
        startActivity(if (scene.isManual) TYManualEditActivity.createIntent(activity) else TYSecuritySmartEditActivity.createIntent(context))
    }

    private inner class SceneAdapter(private val scenes: List<SmartSceneBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = scenes.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.scene_ty_device_list_item, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = scenes[position].name
            holder.itemView.findViewById<View>(R.id.tv_subtitle).visibility = View.GONE
            // The lambda keeps the position it was bound with, so the tap edits the scene that
            // sits at that index of this adapter's list.
            holder.itemView.setOnClickListener { edit(scenes[position]) }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = SecurityListFragment()
    }
}
