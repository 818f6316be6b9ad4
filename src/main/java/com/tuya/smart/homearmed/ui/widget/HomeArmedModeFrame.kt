/*
 * Drives a three-button home security panel for the disarmed, stay and away modes. Callers push
 * state in through setArmedMode and setCountdown. These swap the button icons, fill each mode's
 * circular progress view from a remaining-seconds value, and start or stop the red ripple alarms.
 * The mode stored by setArmedMode is what the click handlers compare against, so taps on the mode
 * already active are ignored. A separate no-gateway state, set by showGatewayTips, greys out and
 * disables the buttons and shows a tappable tip that opens the add-gateway flow; enableModes
 * brings the buttons back. Taps do nothing until setArmedOnClickListener attaches the handlers.
 */
package com.tuya.smart.homearmed.ui.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.tysecurity.business.ui.R
import kotlinx.android.synthetic.main.armed_layout_armed_frame.view.*
import unnamed.DelaySettings
import unnamed.GatewayHelper

class HomeArmedModeFrame @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Property initializers and the init block run in declaration order. This inflation attaches
     * the layout's children to this frame, so it happens before init reads the synthetic view
     * references.
     */
    private val rootView = View.inflate(context, R.layout.armed_layout_armed_frame, this)

    private var armedOnClickListener: ITuyaArmedOnClickListener? = null

    /**
     * Numeric form of the last mode given to setArmedMode. It is -1 until then, so no tap is
     * suppressed before the first mode arrives. setCountdown with a positive value leaves it
     * unchanged.
     */
    private var armedMode = -1

    init {
        //初始化AlarmRippleView
        homeArmedStayAlarmRp.apply {
            // Both ripples get the same start and end radius and the alarm colour. They animate
            // only after startStayAlarm or startAwayAlarm calls start.
            setInitialRadius(70f)
            setMaxRadius(180f)
            setColor(ContextCompat.getColor(context, R.color.color_alarm))
        }

        homeArmedAwayAlarmRp.apply {
            setInitialRadius(70f)
            setMaxRadius(180f)
            setColor(ContextCompat.getColor(context, R.color.color_alarm))
        }

        // Runs once at construction. The white icons it shows stay up until resetArmedView or
        // enableModes hides them.
        setupGatewayTips()
    }


    /**
     * Stores the listener and only now attaches the three click handlers. Calling this again
     * replaces both the listener and the handlers.
     */
    fun setArmedOnClickListener(listener: ITuyaArmedOnClickListener) {
        this.armedOnClickListener = listener

        //撤防
        homeArmedDisarmedIv.setOnClickListener { view ->
            ViewTrackerAgent.onClick(view)
            // The tracker has already recorded the tap, so a tap on the active mode is still
            // tracked but not forwarded. For example, after setArmedMode("0", 0), tapping disarm
            // reaches no callback.
            if (armedMode == disarmedMode.toInt()) {
                return@setOnClickListener
            }
            armedOnClickListener?.onDisarmedClicked()
        }

        //离家设防
        homeArmedAwayIv.setOnClickListener { view ->
            ViewTrackerAgent.onClick(view)
            if (armedMode == awayMode.toInt()) {
                return@setOnClickListener
            }
            armedOnClickListener?.onAwayClicked()
        }

        //居家设防
        homeArmedStayIv.setOnClickListener { view ->
            ViewTrackerAgent.onClick(view)
            if (armedMode == stayMode.toInt()) {
                return@setOnClickListener
            }
            armedOnClickListener?.onStayClicked()
        }
    }

    /**
     * 配置无网关时的提示文本与点击跳转
     */
    private fun setupGatewayTips() {
        val builder = SpannableStringBuilder()
        // The full-width comma is part of preTips, so the tappable range starts right after it, at
        // preTips.length.
        val preTips = "${context.resources.getString(R.string.hs_no_gateway_pre_tips)}，"
        val gatewayTips = context.resources.getString(R.string.hs_add_gateway_tips)
        builder.append(preTips).append(gatewayTips)
        // Example: an 8-character preTips and a 6-character gatewayTips give the range [8, 14) for
        // the click, colour and underline spans. The exclusive flags keep text inserted at either
        // edge out of the spans.
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                GatewayHelper.openAddGateway(context)
            }
        }, preTips.length, preTips.length + gatewayTips.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_0074D3)),
            preTips.length,
            preTips.length + gatewayTips.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            UnderlineSpan(), preTips.length,
            preTips.length + gatewayTips.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        homeArmedGatewayDescTv.movementMethod = LinkMovementMethod.getInstance()
        homeArmedGatewayDescTv.text = builder

        //白色图标展示
        homeArmedAwayWhiteIv.visibility = View.VISIBLE
        homeArmedDisarmedWhiteIv.visibility = View.VISIBLE
        homeArmedStayWhiteIv.visibility = View.VISIBLE


    }

    /**
     * 重置布防/撤防等图标的样式、遮罩和提示
     */
    fun resetArmedView() {
        // Only the icons are reset here; armedMode keeps the previous mode, so click suppression
        // still follows it.
        homeArmedDisarmedIv.setImageResource(R.mipmap.protection_ic_disarmed_normal)
        homeArmedAwayIv.setImageResource(R.mipmap.protection_ic_leave_normal)
        homeArmedStayIv.setImageResource(R.mipmap.protection_ic_stay_normal)

        //停止倒数进度
        stopCountdown(stayMode)
        stopCountdown(awayMode)

        //停止告警动画
        stopRipples()

        //不可点击
        setModeButtonsEnabled(false)

        // INVISIBLE keeps the tip's layout space, whereas the white icons below use GONE.
        homeArmedGatewayDescTv.visibility = View.INVISIBLE

        //文字颜色为灰色
        homeArmedStayTv.setTextColor(ContextCompat.getColor(context, R.color.color_8E9091))
        homeArmedAwayTv.setTextColor(ContextCompat.getColor(context, R.color.color_8E9091))
        homeArmedDisarmedTv.setTextColor(ContextCompat.getColor(context, R.color.color_8E9091))
        setWhiteIconsVisible(false)
    }

    /**
     * 切换白色图标展示
     */
    private fun setWhiteIconsVisible(visible: Boolean) {
        if (visible) {
            homeArmedAwayWhiteIv.visibility = View.VISIBLE
            homeArmedDisarmedWhiteIv.visibility = View.VISIBLE
            homeArmedStayWhiteIv.visibility = View.VISIBLE
        } else {
            homeArmedAwayWhiteIv.visibility = View.GONE
            homeArmedDisarmedWhiteIv.visibility = View.GONE
            homeArmedStayWhiteIv.visibility = View.GONE
        }
    }
    /**
     * Changes only the enabled state. The text colours that signal it are set separately by
     * resetArmedView and enableModes.
     */
    fun setModeButtonsEnabled(enable: Boolean) {
        homeArmedDisarmedIv.isEnabled = enable
        homeArmedAwayIv.isEnabled = enable
        homeArmedStayIv.isEnabled = enable
    }
    /**
     * 设置布防模式UI
     * @param mode 模式标识("0"撤防/"1"居家/"2"离家)
     * @param value 剩余秒数或展示值
     */
    fun setArmedMode(mode: String, value: Int) {
        //用于控制点击事件
        armedMode = mode.toInt()
        // The toInt above throws NumberFormatException on a non-numeric mode before any view
        // changes. A numeric but unknown code such as "5" is stored but matches no branch here, so
        // only the ripples stop.
        when (mode) {
            //撤防
            disarmedMode -> showDisarmedMode()
            stayMode -> {
                showStayMode()
                //居家进度动画
                updateStayCountdown(mode,value)
            }

            awayMode -> {
                showAwayMode()
                //离家进度动画
                updateAwayCountdown(mode,value )
            }
        }

        // Any alarm ripple started by setCountdown stops whenever a mode is set. A ripple
        // therefore runs only between a positive setCountdown and the next setArmedMode or reset.
        stopRipples()
    }

    /**
     * 设置倒计时：value>0 开始动画；value<=0 复位
     */
    fun setCountdown(mode: String, value: Int) {
        // A positive value shows the alarm styling (alarm-coloured arc, red icon, ripple) without
        // changing armedMode. Zero or a negative value falls back to the normal display for that
        // mode.
        if (value > 0) {
            startCountdown(mode, value)
        } else {
            setArmedMode(mode, value)
            stopRipples()
        }
    }

    /**
     * The disarmed code, or any unknown code, does nothing here.
     */
    private fun startCountdown(mode: String, value: Int) {
        if (mode == stayMode) {
            startStayAlarm(value)
        } else if (mode == awayMode) {
            startAwayAlarm(value)
        }
    }

    /**
     * 重置为无网关态
     */
    fun showGatewayTips() {
        // The buttons stay disabled, because resetArmedView disables them and nothing here enables
        // them again.
        resetArmedView()
        homeArmedGatewayDescTv.visibility = View.VISIBLE
        setWhiteIconsVisible(true)
    }

    /**
     * 启用设防/撤防按钮
     */
    fun enableModes() {
        // Leaves the icons and armedMode as they are; only clickability, text colour, the tip and
        // the white icons change.
        setModeButtonsEnabled(true)
        homeArmedStayTv.setTextColor(ContextCompat.getColor(context, R.color.color_22242C))
        homeArmedAwayTv.setTextColor(ContextCompat.getColor(context, R.color.color_22242C))
        homeArmedDisarmedTv.setTextColor(ContextCompat.getColor(context, R.color.color_22242C))
        homeArmedGatewayDescTv.visibility = View.INVISIBLE
        setWhiteIconsVisible(false)
    }

    /**
     * 清空布防模式
     */
    fun clearArmedView() {
        resetArmedView()
    }

    /**
     * Scales the away arc against the normal leaving delay. Example: a setting of 60 and a value
     * of 20 give maxValue 60, percent about 0.33 and animTime 20000. A value of 45 against 30
     * raises the max to 45, so percent is 1. A setting of 0 with a value of 10 gives a max of 10.
     */
    private fun updateAwayCountdown(mode: String, value: Int) {
        stopCountdown(mode)
        //离家模式显示
        var awayCountdown = DelaySettings.getInt("DELAY_LEAVING_NORMAL")
        if (value > 0 && (awayCountdown == 0 || value > awayCountdown)) {
            awayCountdown = value
        }
        homeArmedAwayCp.apply {
            animTime = value * 1000L
            maxValue = awayCountdown.toFloat()
            percent = value / awayCountdown.toFloat()
            this.value = value.toFloat()
            setArcColor(ContextCompat.getColor(context, R.color.color_away))
            // With a value of 0 the view is reset and hidden, so the percent computed above is
            // never shown.
            if (value == 0) {
                reset()
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Uses the same scaling as updateAwayCountdown, but against the leaving alarm delay and in the
     * alarm colour. It also swaps in the red icon and starts the away ripple.
     */
    private fun startAwayAlarm(countdown: Int) {
        //先移除之前的倒计时
        stopCountdown(awayMode)
        //离家告警显示
        var alarm =DelaySettings.getInt("DELAY_LEAVING_ALARM")
        if (countdown > 0 && (alarm == 0 || countdown > alarm)) {
            alarm = countdown
        }
        //进度条
        homeArmedAwayCp.apply {
            animTime = countdown * 1000L//动画时长
            maxValue = alarm.toFloat() //最大值
            percent = countdown / alarm.toFloat()//进度
            value = countdown.toFloat()//显示数字
            setArcColor(ContextCompat.getColor(context, R.color.color_alarm))
            if (countdown == 0) {
                reset()
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
            }
        }

        //图标
        homeArmedAwayIv.setImageResource(R.mipmap.protection_ic_red_alarm)

        //动画
        homeArmedAwayAlarmRp.start()
    }

    /**
     * Stay counterpart of updateAwayCountdown, using the normal staying delay and the stay colour.
     */
    private fun updateStayCountdown(mode: String, value: Int) {
        stopCountdown(mode)
        //居家模式显示
        var stayCountdown =  DelaySettings.getInt("DELAY_STAYING_NORMAL")
        if (value > 0 && (stayCountdown == 0 || value > stayCountdown)) {
            stayCountdown = value
        }
        //进度条
        homeArmedStayCp.apply {
            animTime = value * 1000L
            maxValue = stayCountdown.toFloat()
            percent = value / stayCountdown.toFloat()
            this.value = value.toFloat()
            setArcColor(ContextCompat.getColor(context, R.color.color_stay))
            if (value == 0) {
                reset()
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Stay counterpart of startAwayAlarm, using the staying alarm delay. It clears the away arc
     * first and then starts the stay ripple.
     */
    private fun startStayAlarm(countdown: Int) {
        stopCountdown(stayMode)
        //居家告警显示
        var alarm =  DelaySettings.getInt("DELAY_STAYING_ALARM")
        if (countdown > 0 && (alarm == 0 || countdown > alarm)) {
            alarm = countdown
        }
        //进度条
        homeArmedStayCp.apply {
            animTime = countdown * 1000L
            maxValue = alarm.toFloat()
            percent = countdown / alarm.toFloat()
            value = countdown.toFloat()
            setArcColor(ContextCompat.getColor(context, R.color.color_alarm))
            if (countdown == 0) {
                reset()
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
            }
        }

        //图标
        homeArmedStayIv.setImageResource(R.mipmap.protection_ic_red_alarm)

        //动画
        homeArmedStayAlarmRp.start()
    }

    /**
     * The disarmed branch of stopCountdown clears both progress views, so no arc survives a switch
     * to disarmed.
     */
    private fun showDisarmedMode() {
        //先移除之前的倒计时
        stopCountdown(disarmedMode)

        //撤防高亮，其他恢复
        homeArmedDisarmedIv.setImageResource(R.mipmap.protection_ic_disarmed_selected)
        homeArmedAwayIv.setImageResource(R.mipmap.protection_ic_leave_normal)
        homeArmedStayIv.setImageResource(R.mipmap.protection_ic_stay_normal)

        //停止告警动画
        stopRipples()
    }

    /**
     * Changes only the icons; the progress arc is drawn by updateStayCountdown, which setArmedMode
     * calls next.
     */
    private fun showStayMode() {
        //居家选中，其他恢复
        homeArmedDisarmedIv.setImageResource(R.mipmap.protection_ic_disarmed_normal)
        homeArmedAwayIv.setImageResource(R.mipmap.protection_ic_leave_normal)
        homeArmedStayIv.setImageResource(R.mipmap.protection_ic_stay_selected)
    }

    private fun showAwayMode() {
        //离家选中，其他恢复
        homeArmedDisarmedIv.setImageResource(R.mipmap.protection_ic_disarmed_normal)
        homeArmedAwayIv.setImageResource(R.mipmap.protection_ic_leave_selected)
        homeArmedStayIv.setImageResource(R.mipmap.protection_ic_stay_normal)
    }

    private fun stopRipples() {
        homeArmedStayAlarmRp.stop()
        homeArmedAwayAlarmRp.stop()
    }

    /**
     * Clears the progress views of the modes other than the one given: stay clears the away view,
     * away clears the stay view, disarmed clears both, and any other code clears nothing. The
     * update and alarm methods rely on this to wipe the opposite arc before drawing their own.
     */
    private fun stopCountdown(mode: String) {
        when (mode) {
            stayMode ->{
                homeArmedAwayCp.apply {
                    percent = 0f
                    reset()
                    visibility = View.INVISIBLE
                }
            }

            awayMode -> {
                homeArmedStayCp.apply {
                    percent = 0f
                    reset()
                    visibility = View.INVISIBLE
                }
            }

            disarmedMode -> {
                homeArmedStayCp.apply {
                    percent = 0f
                    reset()
                    visibility = View.INVISIBLE
                }

                homeArmedAwayCp.apply {
                    percent = 0f
                    reset()
                    visibility = View.INVISIBLE
                }
            }
        }
    }
    /**
     * The codes are matched as strings in the when branches and compared as Ints, via toInt,
     * against armedMode.
     */
    companion object ModeKeys{
    //0-撤防,1-居家,2-离家
    val disarmedMode = "0"
    val stayMode = "1"
    val awayMode = "2"
    }
    /**
     * Callbacks fire only from handlers attached by setArmedOnClickListener, and only when the
     * tapped mode differs from armedMode.
     */
    interface ITuyaArmedOnClickListener {

        fun onStayClicked()

        fun onAwayClicked()

        fun onDisarmedClicked()
    }
}
