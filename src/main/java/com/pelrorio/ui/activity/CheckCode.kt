/*
 * Draws a random six-character code as a custom View, each character in its own colour, weight,
 * skew and height, then crosses it with four random lines. Each call to onDraw makes a new code,
 * stores it in code and then renders it, so code always matches the image last drawn. refresh only
 * asks for a redraw, so code changes on the next draw and not when refresh returns. A redraw
 * started by the system also replaces the code.
 */
package com.pelrorio.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.random.Random

class CheckCode @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val ALPHABET =
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        private const val TEXT_SIZE = 60f
        private const val LINE_WIDTH = 3f
        private const val CODE_LENGTH = 6
        private const val LINE_COUNT = 4
        private const val TEXT_START_X = 10f
        private const val CHAR_SPACING_MIN = 40f
        private const val Y_BASE_OFFSET = 10f
        private const val Y_MARGIN = 10f
        private const val Y_JITTER_RANGE = 15f
        private const val SKEW_MAX = 0.4f
        private const val COLOR_LIMIT = 256
        private const val STROKE_SCALE = 3
    }

    private val textPaint by lazy {
        Paint().apply {
            color = Color.BLACK
            textSize = TEXT_SIZE
        }
    }
    private val linePaint by lazy {
        Paint().apply {
            color = Color.RED
            textSize = LINE_WIDTH
        }
    }

    // A new code is generated on every draw
    var code = ""
        private set
    /**
     * Each line gets new random end points anywhere inside the view and a new random colour.
     */
    private fun drawRandomLine(canvas: Canvas, paint: Paint) {
        val color = getRandomColor()
        val startX = Random.nextFloat() * width
        val startY = Random.nextFloat() * height
        val endX = Random.nextFloat() * width
        val endY = Random.nextFloat() * height
        // Stroke width falls in [0, 3), and on Android a width of 0 draws a one-pixel hairline.
        paint.strokeWidth = Random.nextFloat() * STROKE_SCALE
        paint.color = color
        canvas.drawLine(startX, startY, endX, endY, paint)
    }

    private fun generateCode(): String {
        return buildString {
            repeat(CODE_LENGTH) {
                // nextInt(62) gives an index from 0 to 61, so each letter and digit is equally
                // likely.
                append(ALPHABET[Random.nextInt(ALPHABET.length)])
            }
        }
    }

    /**
     * Spacing lies in [40, 50), so the sixth character starts between x = 210 and x = 260.
     */
    private fun randomCharSpacing(): Float = Random.nextFloat() * 10 + CHAR_SPACING_MIN

    /**
     * height / 2 is integer division, so for a height of 101 the baseline falls in [60, 75).
     */
    private fun randomBaselineY(): Float =
        Random.nextFloat() * Y_JITTER_RANGE + Y_BASE_OFFSET + height / 2

    private fun randomizeTextPaint(paint: Paint) {
        paint.color = getRandomColor()
        paint.isFakeBoldText = Random.nextBoolean()
        val skew = Random.nextFloat() * SKEW_MAX
        // Skew size is in [0, 0.4), and a coin flip decides whether the glyph leans left or right.
        paint.textSkewX = if (Random.nextBoolean()) skew else -skew
    }

    private fun getRandomColor(): Int {
        // nextInt(256) yields 0 to 255 for each channel, and Color.rgb makes the colour fully
        // opaque.
        return Color.rgb(
            Random.nextInt(COLOR_LIMIT),
            Random.nextInt(COLOR_LIMIT),
            Random.nextInt(COLOR_LIMIT)
        )
    }

    fun refresh() {
        invalidate()
    }

    /**
     * onDraw builds a new String and new random values on every pass, which this lint warning
     * flags.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        code = generateCode()
        canvas.drawColor(Color.TRANSPARENT)

        var currentX = TEXT_START_X
        code.forEach { char ->
            randomizeTextPaint(textPaint)
            canvas.drawText(char.toString(), currentX, randomBaselineY(), textPaint)
            currentX += randomCharSpacing()
        }

        // The lines are drawn after the text, so they cross over the characters.
        repeat(LINE_COUNT) { drawRandomLine(canvas, linePaint) }
    }
}
