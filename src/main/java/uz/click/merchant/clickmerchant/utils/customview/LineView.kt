/*
 * Draws a blue line along the top edge of the view with a V-shaped notch that dips down at the
 * horizontal center. The notch is filled white under the outline. onSizeChanged stores the size
 * that draw uses to place the notch.
 */
package uz.click.merchant.clickmerchant.utils.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import uz.click.merchant.clickmerchant.R

class LineView constructor(context: Context, attributeSet: AttributeSet? = null) :
    View(context, attributeSet) {

    private val paint = Paint().apply {
        isAntiAlias = true
        // The stroke width is 2 dp converted to pixels; the color and shadow are set in init.
        strokeWidth = 2f * resources.displayMetrics.density
        style = Paint.Style.STROKE
    }
    private val paintTriangle = Paint().apply {
        isAntiAlias = true
        color = Color.WHITE
        strokeWidth = 2f * resources.displayMetrics.density
        style = Paint.Style.FILL_AND_STROKE
    }

    private val path = Path()
    private val pathTriangle = Path()

    private var viewHeight = 0
    private var viewWidth = 0

    init {
        paint.color = ContextCompat.getColor(context, R.color.colorBlue)
        paint.setShadowLayer(25f, 5f, 10f, Color.parseColor("#26A0A2A5"))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Zero sizes are skipped, so the last positive size stays in use.
        if (w > 0 && h > 0) {
            viewHeight = h
            viewWidth = w
        }
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)

        // An Int is divided by a Float here, so an odd width keeps the half pixel: a width of 401
        // gives 200.5.
        val middleWidth = viewWidth / 2.toFloat()
        pathTriangle.reset()
        // The notch offsets of 50 are raw pixels and are not scaled by density. With a width of
        // 400, the notch runs from (150,0) down to (200,50) and back up to (250,0).
        pathTriangle.moveTo(middleWidth - 50, 0f)
        pathTriangle.lineTo(middleWidth, 50f)
        pathTriangle.lineTo(middleWidth + 50, 0f)

        path.reset()
        path.moveTo(0f, 0f)
        path.lineTo(middleWidth - 50, 0f)
        path.lineTo(middleWidth, 50f)
        path.lineTo(middleWidth + 50, 0f)
        path.lineTo(viewWidth.toFloat(), 0f)

        // The white fill is drawn first so the stroked line lands on top of it.
        canvas?.drawPath(pathTriangle, paintTriangle)
        canvas?.drawPath(path, paint)
    }
}
