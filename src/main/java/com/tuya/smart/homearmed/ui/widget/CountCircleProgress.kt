/*
 * Draws a ring-shaped progress indicator made of a background arc and a foreground arc whose
 * length is sweepAngle times percent. XML attributes are read once at construction into fields,
 * and those fields build the two paints. onSizeChanged then fixes the center and the bounding
 * rectangle that drawArcs uses on each onDraw. percent is driven by a linear ValueAnimator that
 * runs from the current percent down to 0, copies it into valueAttr scaled by maxValue and
 * invalidates the view on every frame. Setting value, restartAnimation and reset all cancel the
 * running animator first, so at most one animator writes percent at a time.
 */
package com.tuya.smart.homearmed.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator

import com.tuya.smart.tysecurity.business.ui.R

import unnamed.DensityUtils

/**
 * Requires an AttributeSet, so it is built from XML or with an explicit set, and the styled
 * attributes below are always read.
 */
class CountCircleProgress constructor(context: Context, attrs: AttributeSet) : View(context, attrs) {
    /**
     * Assigned in setup before readAttributes calls obtainStyledAttributes on it; reading a
     * lateinit property before that throws UninitializedPropertyAccessException.
     */
    private lateinit var ctx: Context

    // View 默认的尺寸
    private var defaultSize: Int = 0

    // 画笔是否抗锯齿
    private var antiAlias: Boolean = false

    // View 当前要显示的数值大小
    private var valueAttr = 0f

    // 要显示数值的最大值
    var maxValue: Float = 0.toFloat()

    // 圆弧画笔
    private lateinit var arcPaint: Paint

    // 圆弧的宽度
    private var arcWidth: Float = 0.toFloat()

    // 圆弧的起始角度
    private var startAngle: Float = 0.toFloat()

    // 圆弧的绘制角度
    private var sweepAngle: Float = 0.toFloat()

    // 圆弧的绘制区域
    private lateinit var rectF: RectF

    // 执行绘制动画的 ValueAnimator 对象
    private lateinit var animator: ValueAnimator

    // 动画执行时间
    var animTime: Long = 0L

    // 当前百分比
    var percent: Float = 0f

    // 圆弧的颜色
    private var arcColorValue: Int = 0

    // 圆弧的背景画笔
    private lateinit var bgPaint: Paint

    // 背景圆弧的颜色
    private var bgArcColor: Int = 0

    // 背景圆弧的宽度
    private var bgArcWidth: Float = 0.toFloat()

    // View 的中心点
    private lateinit var center: Point

    // 半径
    private var radius: Float = 0.toFloat()


    /**
     * Runs after the property initializers above, so setup overwrites their zero defaults.
     */
    init {
        setup(context, attrs)
    }

    /**
     * The steps are ordered: readAttributes must run before initPaints, because the paints copy
     * widths and colors from it, and value is set last, because its setter needs animator and
     * animTime.
     */
    private fun setup(context: Context, set: AttributeSet) {
        // 获取 Context 对象
        this.ctx = context
        // 计算默认尺寸，处理 wrap_content 的情况
        this.defaultSize = DensityUtils.dp2px(ctx, 150f)
        // 创建动画Animator对象
        this.animator = ValueAnimator()
        // 创建圆弧的绘制区域
        this.rectF = RectF()
        // 创建位置坐标 Point 对象
        this.center = Point()
        // 读取自定义 XML 属性值
        readAttributes(set)
        // 初始化画笔对象
        initPaints()
        // 设置值，激活绘制动画执行
        value = valueAttr
    }

    /**
     * 读取自定义 XML 属性值
     */
    private fun readAttributes(set: AttributeSet) {
        // Unset attributes fall back to the defaults given below; getDimension returns pixels, so
        // the 15f fallbacks for both widths are raw pixels, not dp.
        val array = ctx.obtainStyledAttributes(set, R.styleable.CircleProgressBar)
        // View 设置值是否抗锯齿
        antiAlias = array.getBoolean(R.styleable.CircleProgressBar_antiAlias, true)
        // View 设置初始值 （用于XML中配置属性读取值）
        valueAttr = array.getFloat(R.styleable.CircleProgressBar_value, 50f)
        // View 设置最大值
        maxValue = array.getFloat(R.styleable.CircleProgressBar_maxValue, 100f)
        // 圆弧的宽度
        arcWidth = array.getDimension(R.styleable.CircleProgressBar_arcWidth, 15f)
        // 圆弧的起始角度 （默认为 270 表示从上方开始）
        startAngle = array.getFloat(R.styleable.CircleProgressBar_startAngle, 270f)
        // 圆弧的绘制角度
        sweepAngle = array.getFloat(R.styleable.CircleProgressBar_sweepAngle, 360f)
        // 圆弧的颜色
        arcColorValue = array.getColor(R.styleable.CircleProgressBar_arcColors, Color.WHITE)
        // 背景圆弧的颜色
        bgArcColor = array.getColor(R.styleable.CircleProgressBar_bgArcColor, Color.WHITE)
        // 背景圆弧的宽度
        bgArcWidth = array.getDimension(R.styleable.CircleProgressBar_bgArcWidth, 15f)
        // 动画执行时间
        animTime = array.getInt(R.styleable.CircleProgressBar_animTime, 1000).toLong()
        // Must come after every get call, since a recycled TypedArray cannot be read.
        array.recycle()
    }

    /**
     * 初始化画笔对象
     */
    private fun initPaints() {
        // 圆弧画笔
        arcPaint = Paint()
        // 设置抗锯齿
        arcPaint.isAntiAlias = antiAlias
        // 设置画笔的样式为描边
        arcPaint.style = Paint.Style.STROKE
        // 画笔的宽度
        arcPaint.strokeWidth = arcWidth
        // 设置画笔头的形状为圆弧
        arcPaint.strokeCap = Paint.Cap.ROUND
        // 设置画笔颜色
        arcPaint.color = this.arcColorValue

        // 设置背景圆弧画笔
        bgPaint = Paint()
        // Shares the foreground's antialias flag but takes its own width and color, so the two
        // rings can differ in thickness.
        bgPaint.isAntiAlias = antiAlias
        bgPaint.color = bgArcColor
        bgPaint.style = Paint.Style.STROKE
        bgPaint.strokeWidth = bgArcWidth
        bgPaint.strokeCap = Paint.Cap.ROUND
    }

    /**
     * 测量 View 大小，处理 wrap_content 的情况
     *
     * 处理 wrap_content 的流程类似 ScrollView，Button，即：
     * *  给一个默认指定大小
     * *  在 onMeasure 中指定 wrap_content 时的默认大小
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Replaces the size that super just stored; DensityUtils.measureSize works out each side
        // from its spec and defaultSize (150 dp converted to pixels in setup).
        setMeasuredDimension(DensityUtils.measureSize(widthMeasureSpec, defaultSize), DensityUtils.measureSize(heightMeasureSpec, defaultSize))
    }

    /**
     * View 大小发生改变时的回调
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Log.d(TAG, "onSizeChanged: w = $w; h = $h; oldw = $oldw; oldh = $oldh")
        // 设置圆心坐标
        val maxArcWidth = Math.max(arcWidth, bgArcWidth)  //最大的圆环宽度，上下左右预留出偏差，防止画到边界

        // Each span loses twice the wider stroke, truncated to Int, before halving; with w = h =
        // 300, no padding and widths of 15, the radius is (300 - 30) / 2 = 135.
        radius = Math.min(w - paddingLeft - paddingRight - 2  * maxArcWidth.toInt(), h - paddingTop - paddingBottom - 2  * maxArcWidth.toInt()) / 2.toFloat()  //半径
        // The center comes from the full width and height, not from the padded area.
        center.x = w / 2
        center.y = h / 2

        // 圆弧绘制区域
        rectF.left = (center.x - radius) - maxArcWidth/2
        rectF.top = (center.y - radius) - maxArcWidth/2
        rectF.right = (center.x + radius) + maxArcWidth/2
        rectF.bottom = (center.y + radius) + maxArcWidth/2
        Log.d(TAG, "onSizeChanged: 控件大小 = ($w, $h)" + "圆心坐标 = $center" + ";圆半径 = $radius" + ";圆的外接矩形 = $rectF")
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawArcs(canvas) // 圆弧绘制
    }

    /**
     * 圆弧绘制
     */
    private fun drawArcs(canvas: Canvas) {
        // save and restore keep the rotation below from carrying into any later drawing on this
        // canvas.
        canvas.save()
        // percent is expected in 0..1 as the animator writes it; sweepAngle 360 and percent 0.25
        // give 90 degrees.
        val filledAngle = sweepAngle * percent
        // The rotation makes startAngle the zero for both arcs, and Android measures clockwise
        // from 3 o'clock, so the default 270 starts at the top; with 90 filled, the background
        // runs from 90 to 362 and the foreground from 2 to 92, overlapping at both joints.
        canvas.rotate(startAngle, center.x.toFloat(), center.y.toFloat())
        // 先绘制上背景
        canvas.drawArc(rectF, filledAngle, sweepAngle - filledAngle+2, false, bgPaint)
        // 再绘制前景
        canvas.drawArc(rectF, 2.0f, filledAngle, false, arcPaint)

        // Returns the canvas to the unrotated state saved above.
        canvas.restore()
    }

    /**
     * View 当前数值，设置时启动绘制动画
     */
    var value: Float
        get() = this.valueAttr
        set(value) {
            // 开始绘制的动画
            startAnimation(percent, 0f, animTime)
        }

    /**
     * 开始圆弧绘制动画
     */
    private fun startAnimation(start: Float, end: Float, duration: Long) {
        // A running animation is cancelled, so only the new one writes percent.
        animator.cancel()
        // 构造 ValueAnimator 对象
        animator = ValueAnimator.ofFloat(start, end)
        // 绘制动画实际时长
        animator.duration = duration
        // 线性修改
        animator.interpolator = LinearInterpolator()
        // 添加进度监听
        animator.addUpdateListener { animation ->
            // 获取当前执行进度值
            percent = animation.animatedValue as Float
            // 赋值
            valueAttr = percent * maxValue
            // 请求重绘
            invalidate()
        }
        // 启动动画执行
        animator.start()
    }

    /**
     * Stops the animation and empties the ring.
     */
    fun reset() {
        // Cancelling before zeroing stops the update listener from writing a later frame over the
        // cleared values.
        animator.cancel()
        percent = 0f
        valueAttr = 0f
        invalidate()
    }

    /**
     * 重新开始绘制动画
     */
    fun restartAnimation() {
        animator.cancel()
        // The duration scales with percent at 100 ms per whole unit, so 0.5 runs to 0 in 50 ms and
        // 0 gives a zero-length run.
        startAnimation(percent, 0f, (100L * percent).toLong())
    }

    /**
     * View 设置新的圆弧颜色
     */
    fun setArcColor(arcColor: Int) {
        // drawArcs reads arcPaint rather than the field, so both are updated before the redraw.
        this.arcColorValue = arcColor
        this.arcPaint.color = arcColorValue
        invalidate()
    }

    /**
     * View 返回当前的圆弧颜色
     */
    fun getArcColor(): Int {
        return this.arcColorValue
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * Tag for the Log.d calls in onSizeChanged.
         */
        private val TAG = CountCircleProgress::class.java.simpleName
    }
}
