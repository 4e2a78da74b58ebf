package com.xw.camera.sweettaste.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.wheel.WheelScrollTask
import app.wheel.WheelSettleTask

/**
 * Vertical wheel of text rows with [baseIndex] empty rows above and below; when a drag or fling
 * stops it settles on the nearest row (through WheelScrollTask or WheelSettleTask) and reports it.
 * Indexes count the empty rows: the first real row is [baseIndex].
 */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {

    @JvmField
    var items: MutableList<String> = ArrayList()

    @JvmField
    var itemHeight = (40 * resources.displayMetrics.density).toInt()

    @JvmField
    var baseIndex = 1

    /** Scroll y seen by the last stop check. */
    @JvmField
    var currentY = 0

    @JvmField
    var selectedIndex = 1

    @JvmField
    var listener: OnWheelViewListener? = null

    private val rows = LinearLayout(context)

    private val scrollCheck = object : Runnable {
        override fun run() {
            if (currentY != scrollY) {
                // Still moving: check again later.
                currentY = scrollY
                postDelayed(this, CHECK_DELAY)
                return
            }
            val remainder = currentY % itemHeight
            val divided = currentY / itemHeight
            if (remainder == 0) {
                selectedIndex = divided + baseIndex
                listener?.onSelected(selectedIndex, items[selectedIndex])
            } else if (remainder < itemHeight / 2) {
                post(WheelScrollTask(this@WheelView, remainder, divided))
            } else {
                post(WheelSettleTask(this@WheelView, remainder, divided))
            }
        }
    }

    init {
        rows.orientation = LinearLayout.VERTICAL
        addView(rows)
        isVerticalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
    }

    interface OnWheelViewListener {
        fun onSelected(index: Int, item: String)
    }

    fun setItems(list: List<String>) {
        items.clear()
        repeat(baseIndex) { items.add("") }
        items.addAll(list)
        repeat(baseIndex) { items.add("") }
        rows.removeAllViews()
        for (item in items) {
            val row = TextView(context)
            row.text = item
            row.gravity = Gravity.CENTER
            row.textSize = 16f
            rows.addView(row, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight))
        }
        selectedIndex = baseIndex
        highlight(scrollY)
    }

    /** Scrolls to [position] among the real rows (0 is the first). */
    fun setSelection(position: Int) {
        selectedIndex = position + baseIndex
        // Waits for layout, before which the scroll range is empty.
        post { scrollTo(0, position * itemHeight) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Tall enough for the selected row and baseIndex rows on each side.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(itemHeight * (baseIndex * 2 + 1), MeasureSpec.EXACTLY)
        )
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_UP) {
            currentY = scrollY
            postDelayed(scrollCheck, CHECK_DELAY)
        }
        return super.onTouchEvent(ev)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        highlight(t)
    }

    /** Colours the row nearest the middle. */
    private fun highlight(y: Int) {
        val middle = (y + itemHeight / 2) / itemHeight + baseIndex
        for (i in 0 until rows.childCount) {
            (rows.getChildAt(i) as TextView).setTextColor(
                if (i == middle) Color.parseColor("#FF2F7CF6") else Color.parseColor("#FF9C9C9C")
            )
        }
    }

    companion object {
        private const val CHECK_DELAY = 50L
    }
}
