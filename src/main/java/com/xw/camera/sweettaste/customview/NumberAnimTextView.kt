package com.xw.camera.sweettaste.customview

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.anim.NumberAnimEndListener
import app.anim.NumberAnimUpdater
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Text that counts from 0 up to a number, shown as prefix + value + suffix; ends on [finalText]
 * and then calls [endListener].
 */
class NumberAnimTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    @JvmField
    var prefix = ""

    @JvmField
    var suffix = ""

    @JvmField
    var finalText = ""

    @JvmField
    var endListener: EndListener? = null

    /** Decimal places of the final number, kept in every frame. */
    private var scale = 0

    interface EndListener {
        fun onEnd()
    }

    /** Animates from 0 to [number] (a decimal string such as "12.50"). */
    fun setNumberString(number: String) {
        val end = BigDecimal(number)
        finalText = number
        scale = end.scale()
        val animator = ValueAnimator.ofObject(BigDecimalEvaluator(), BigDecimal.ZERO, end)
        animator.duration = 1000
        animator.addUpdateListener(NumberAnimUpdater(this))
        animator.addListener(NumberAnimEndListener(this))
        animator.start()
    }

    fun formatValue(value: BigDecimal): String {
        return value.setScale(scale, RoundingMode.HALF_UP).toPlainString()
    }

    private class BigDecimalEvaluator : TypeEvaluator<BigDecimal> {
        override fun evaluate(fraction: Float, startValue: BigDecimal, endValue: BigDecimal): BigDecimal {
            return startValue.add(endValue.subtract(startValue).multiply(BigDecimal(fraction.toString())))
        }
    }
}
