/*
 * Builds a SpannableStringBuilder in a chain. Each append records where its piece begins, and each
 * setter spans from there to the current end, so a setter styles only the piece appended just
 * before it. create() places the result on the TextView given to with().
 */
package com.xw.camera.sweettaste.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/** Builds styled text piece by piece; each setter styles the piece appended last. */
class SpanUtils private constructor(private val textView: TextView) {
    private val builder = SpannableStringBuilder()
    /**
     * Offset where the last appended piece begins. Before any append it is 0, so a setter then
     * covers the empty text.
     */
    private var start = 0

    fun append(text: CharSequence): SpanUtils {
        start = builder.length
        builder.append(text)
        return this
    }

    fun setForegroundColor(color: Int): SpanUtils {
        // For example, after append("ab") and append("cd"), start is 2 and only "cd" is coloured.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge uncoloured.
        builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setClickSpan(span: ClickableSpan): SpanUtils {
        builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /** Sets the text on the view, with links clickable. */
    fun create(): SpannableStringBuilder {
        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpans.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = builder
        return builder
    }

    companion object {
        fun with(textView: TextView): SpanUtils {
            return SpanUtils(textView)
        }
    }
}
