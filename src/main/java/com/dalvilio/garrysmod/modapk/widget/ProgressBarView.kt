/*
 * Draws a horizontal progress bar as two round-capped strokes: a gray track and, on top of it, a
 * colored bar whose right end is at x = progress. startValue is read from a styled attribute and
 * sets the left x, the stroke width and the vertical center. The track ends at sweepAngle. Callers
 * such as SplashActivity set progress, duration and animator from outside.
 */
package com.dalvilio.garrysmod.modapk.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.dalvilio.garrysmod.modapk.R
import app.util.Logger

class ProgressBarView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {

    private var backgroundPaint: Paint? = null
    private var progressPaint: Paint? = null
    var strokeWidth = 30f
    /**
     * This is an x coordinate in pixels, not a fraction. onDraw draws the colored line from
     * startValue to it.
     */
    var progress = 0f
    var duration = 5000L
    var sweepAngle = 360f
    val startValue: Float
    var animator: ValueAnimator? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ProgressBarView)
        // 属性下标 2 为起点，3 为终点
        startValue = array.getDimension(
            R.styleable.ProgressBarView_pbvStart,
            0F
        )
        // getDimension converts the attribute to pixels and returns 0 when the attribute is
        // absent.
        val endValue = array.getDimension(
            R.styleable.ProgressBarView_pbvEnd,
            0F
        )
        array.recycle()
        // For example, a start of 20 and an end of 300 give a sweepAngle of 280, so the track runs
        // from x=20 to x=280.
        sweepAngle = endValue - startValue

        // Since the stroke is startValue wide and drawn at y = startValue/2, its top edge touches
        // y=0.
        strokeWidth = startValue


        backgroundPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.gray_606974)
            style = Paint.Style.STROKE
            this.isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            strokeWidth = this@ProgressBarView.strokeWidth
        }
        progressPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.color_main_2)
            style = Paint.Style.STROKE
            this.isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            strokeWidth = this@ProgressBarView.strokeWidth
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The track is drawn first so the progress line paints over it.
        canvas.drawLine(
            startValue,
            startValue / 2f,
            sweepAngle,
            startValue / 2f,
            backgroundPaint!!
        )
        canvas.drawLine(
            startValue,
            startValue / 2,
            progress,
            startValue / 2,
            progressPaint!!
        )
        Logger.log("ProgressBarView", "process $progress")
        Logger.log("ProgressBarView", "height $height; width $width")

    }
}
