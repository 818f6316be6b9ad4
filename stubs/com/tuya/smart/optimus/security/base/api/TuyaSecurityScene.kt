// Stand-in for the security SDK's scene instance of a home: its scenes, kept by the cloud stand-in,
// the scene templates the cloud offers, and the devices scenes can use.
package com.tuya.smart.optimus.security.base.api

import cloud.Cloud
import com.alibaba.fastjson.JSON
import com.tuya.smart.home.sdk.bean.scene.SceneBean
import com.tuya.smart.home.sdk.bean.scene.SceneTaskGroupDevice
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityScene
import com.tuya.smart.sdk.bean.DeviceBean

class TuyaSecurityScene(private val homeId: Long) : ITuyaSecurityScene {
    private val home get() = Cloud.homeState(homeId)

    /** What the cloud sends is a copy of what it keeps. */
    private fun copy(scene: SceneBean) = JSON.parseObject(JSON.toJSONString(scene), SceneBean::class.java)

    override fun deleteScene(sceneId: String, cb: ITuyaResultCallback<Boolean>) {
        home.scenes.removeAll { it.id == sceneId }
        Cloud.post { cb.onSuccess(true) }
    }

    override fun sceneCreate(sceneBeanCompat: SceneBean, cb: ITuyaResultCallback<SceneBean>) {
        val scene = copy(sceneBeanCompat).apply { id = "scene-${home.scenes.size + 1}-${System.nanoTime()}" }
        home.scenes.add(scene)
        Cloud.post { cb.onSuccess(copy(scene)) }
    }

    override fun modifyScene(sceneBeanCompat: SceneBean, cb: ITuyaResultCallback<SceneBean>) {
        val index = home.scenes.indexOfFirst { it.id == sceneBeanCompat.id }
        if (index < 0) return Cloud.post { cb.onError("SCENE_NOT_FOUND", "No such scene") }
        home.scenes[index] = copy(sceneBeanCompat)
        Cloud.post { cb.onSuccess(copy(sceneBeanCompat)) }
    }

    override fun onDestory() {
    }

    override fun getSceneList(cb: ITuyaResultCallback<List<SceneBean>>) {
        val scenes = home.scenes.map { copy(it) }
        Cloud.post { cb.onSuccess(scenes) }
    }

    /** The scenes the cloud offers to start from. */
    fun getSceneTemplates(cb: ITuyaResultCallback<List<SceneBean>>) {
        val templates = home.sceneTemplates.map { copy(it) }
        Cloud.post { cb.onSuccess(templates) }
    }

    /** The gateways: their security mode is what a scene condition watches. */
    override fun getConditionDevList(cb: ITuyaResultCallback<List<DeviceBean>>) {
        val gateways = Cloud.home(homeId)?.deviceList.orEmpty().filter { it.category == Cloud.GATEWAY }
        Cloud.post { cb.onSuccess(gateways) }
    }

    override fun getTaskDevAndGoupList(cb: ITuyaResultCallback<SceneTaskGroupDevice>) {
        val devices = SceneTaskGroupDevice().apply { devices = Cloud.home(homeId)?.deviceList.orEmpty() }
        Cloud.post { cb.onSuccess(devices) }
    }
}
