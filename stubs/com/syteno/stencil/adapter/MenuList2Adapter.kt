// Stand-in for the vendor UI library's menu list: a row per menu bean with its title and switch.
package com.syteno.stencil.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.Switch
import com.syteno.stencil.bean.MenuBean

class MenuList2Adapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface OnSwitchButtonCheckedListener {
        fun onCheckedChanged(menuBean: MenuBean, checked: Boolean)
    }

    private var beans: List<MenuBean> = emptyList()
    private var listener: OnSwitchButtonCheckedListener? = null

    fun setOnSwitchButtonCheckedListener(listener: OnSwitchButtonCheckedListener) {
        this.listener = listener
    }

    fun setData(beans: List<MenuBean>) {
        this.beans = beans
        notifyDataSetChanged()
    }

    override fun getItemCount() = beans.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(Switch(context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(32, 32, 32, 32)
    }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = beans[position]
        (holder.itemView as Switch).apply {
            setOnCheckedChangeListener(null)
            text = bean.title
            isChecked = bean.isChecked
            setOnCheckedChangeListener { _, checked -> listener?.onCheckedChanged(bean, checked) }
        }
    }
}
