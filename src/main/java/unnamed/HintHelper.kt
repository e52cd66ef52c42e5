package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import com.global.foodpanda.android.data.models.HintHandlerSavedState

/**
 * Draws a text view's hint as a small label above its text once the text is filled in (or, with
 * the hint improvement, as soon as the view has focus), and reserves the room for it through
 * getHintHeight, which the view adds to its top padding.
 */
class HintHelper(private val view: TextView) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var drawAtStartOfParent = false
    private var hintLeftPadding = 0
    private var isHintImprovementUsed = false
    private var shouldKeepSpaceForHintAlways = false
    private var hasFocus = false

    private fun isFloating(): Boolean =
        !view.hint.isNullOrEmpty() && (view.text.isNotEmpty() || (isHintImprovementUsed && hasFocus))

    private fun labelPaint(): Paint = paint.apply {
        textSize = view.textSize * 0.75f
        color = view.currentHintTextColor
    }

    /** Room above the text for the label: its line height while it shows, or always when asked to keep it. */
    fun getHintHeight(): Int =
        if (isFloating() || shouldKeepSpaceForHintAlways) labelPaint().fontMetricsInt.let { it.descent - it.ascent } else 0

    fun draw(canvas: Canvas, gravity: Int) {
        if (!isFloating()) return
        val p = labelPaint()
        val hint = view.hint.toString()
        val start = (if (drawAtStartOfParent) -view.left else view.compoundPaddingLeft) + hintLeftPadding
        val x = when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.CENTER_HORIZONTAL -> (view.width - p.measureText(hint)) / 2f
            else -> start.toFloat()
        }
        canvas.drawText(hint, x + view.scrollX, view.paddingTop - p.fontMetrics.ascent, p)
    }

    fun onTextChanged(text: CharSequence?) = refresh()

    fun onFocusChanged(focused: Boolean) {
        hasFocus = focused
        refresh()
    }

    private fun refresh() {
        view.requestLayout()
        view.invalidate()
    }

    fun setTypeface(typeface: Typeface?) {
        paint.typeface = typeface
        view.invalidate()
    }

    fun setDrawAtStartOfParent(drawAtStartOfParent: Boolean) {
        this.drawAtStartOfParent = drawAtStartOfParent
        view.invalidate()
    }

    fun setHintLeftPadding(padding: Int) {
        hintLeftPadding = padding
        view.invalidate()
    }

    fun setIsHintImprovementUsed(isHintImprovementUsed: Boolean) {
        this.isHintImprovementUsed = isHintImprovementUsed
        refresh()
    }

    fun setShouldKeepSpaceForHintAlways(shouldKeepSpaceForHintAlways: Boolean) {
        this.shouldKeepSpaceForHintAlways = shouldKeepSpaceForHintAlways
        refresh()
    }

    fun saveState(): HintHandlerSavedState =
        HintHandlerSavedState(drawAtStartOfParent, hintLeftPadding, isHintImprovementUsed, shouldKeepSpaceForHintAlways)

    fun restoreState(state: HintHandlerSavedState?) {
        state ?: return
        drawAtStartOfParent = state.drawAtStartOfParent
        hintLeftPadding = state.hintLeftPadding
        isHintImprovementUsed = state.isHintImprovementUsed
        shouldKeepSpaceForHintAlways = state.shouldKeepSpaceForHintAlways
        refresh()
    }
}
