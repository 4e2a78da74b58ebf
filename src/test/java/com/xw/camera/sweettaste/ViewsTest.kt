/*
 * Robolectric tests that drive the app's custom views inside a real activity and check what they
 * show. Each test sets inputs on a view and attaches it with setContentView, so it is laid out and
 * its timers, animators and scrollers run on the main looper. Time moves only when a test calls
 * idle, which runs the tasks due in that span, so each check sees the state after a known amount
 * of time. The app-bar test calls the behavior's nested-scroll callbacks itself rather than
 * dragging a real scrolling child.
 */
package com.xw.camera.sweettaste

import android.graphics.Rect
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.AppBarLayout
import com.xw.camera.sweettaste.customview.AppBarLayoutOverScrollViewBehavior
import com.xw.camera.sweettaste.customview.NumberAnimTextView
import com.xw.camera.sweettaste.ui.home.ManageSpaceMTBaseActivity
import com.xw.camera.sweettaste.view.CommonTearDownView
import com.xw.camera.sweettaste.view.CustomerVideoView
import com.xw.camera.sweettaste.view.WheelView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ViewsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity, built and set
     * up through resume.
     */
    private val act = Robolectric.buildActivity(ManageSpaceMTBaseActivity::class.java).setup().get()
    /**
     * Advances the main looper's clock by ms and runs every task due in that span, so ticks,
     * animations and scroll settling happen on demand without real waiting.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    // The countdown splits days/h/m/s, hides a zero day (shown again with more than a day), and times out
    // one tick after 00.
    @Test
    fun tearDownCountsDown() {
        var out = 0
        // Read as seconds, 90062 is 1 day + 1 h + 1 min + 2 s. The check after 1100 ms expects
        // 1/01/01/01, so exactly one tick has taken off one second.
        val v = CommonTearDownView(act).apply { remainingTime = 90062; setTimeOutListener { out++ } }
        act.setContentView(v)
        idle(1100)
        assertEquals(listOf("1", "01", "01", "01"), listOf(v.dayView, v.hourView, v.minuteView, v.secondView).map { it.text.toString() })
        // From 3, one tick leaves 2 with no days, so the day field must be GONE and the seconds
        // read 02.
        v.remainingTime = 3
        idle(1000)
        assertEquals(View.GONE, v.dayView.visibility)
        assertEquals("02", v.secondView.text.toString())
        // Going back above a day checks that the day field and its label, hidden a moment ago, are
        // both shown again.
        v.remainingTime = 90062
        idle(1000)
        assertEquals(View.VISIBLE to View.VISIBLE, v.dayView.visibility to v.dayLabel.visibility)
        // From 2, two ticks reach 00 without firing the listener. The extra 3000 ms then checks
        // that it fires on the next tick and only once.
        v.remainingTime = 2
        idle(2000)
        assertEquals("00" to 0, v.secondView.text.toString() to out)
        idle(3000)
        assertEquals(1, out)
    }

    // The video is fitted in its box keeping its shape and never enlarged (laid out for the both-larger case).
    @Test
    fun videoFitsBox() {
        // A 2000x1500 video in a 1000x500 box is limited by height: the scale is 500/1500 = 1/3,
        // which gives a width of 2000/3, cut to 666.
        val v = CustomerVideoView(act).apply { videoWidth = 2000; videoHeight = 1500 }
        act.setContentView(FrameLayout(act).apply { addView(v, FrameLayout.LayoutParams(1000, 500)) })
        idle(100)
        assertEquals(666 to 500, v.layoutParams.width to v.layoutParams.height)
        // Video size first, box second, as the values read. A 100x50 video already fits and is
        // kept as is, not enlarged. For 2000x100 the width limit halves it to 1000x50. For
        // 100x1000 the height limit halves it to 50x500.
        assertEquals(Rect(0, 0, 100, 50), v.computeVideoRect(100, 50, 1000, 500))
        assertEquals(Rect(0, 0, 1000, 50), v.computeVideoRect(2000, 100, 1000, 500))
        assertEquals(Rect(0, 0, 50, 500), v.computeVideoRect(100, 1000, 1000, 500))
    }

    // After a release the wheel settles on the nearest row: back under half a row, on to the next over half.
    @Test
    fun wheelSettlesOnNearestRow() {
        val got = mutableListOf<String>()
        val w = WheelView(act).apply { setItems(listOf("a", "b", "c", "d", "e")) }
        w.listener = object : WheelView.OnWheelViewListener { override fun onSelected(index: Int, item: String) { got += "$index$item" } }
        act.setContentView(w)
        idle(100)
        // The row at y = itemHeight is b. One row plus 5 px is under half a row past b, so the
        // wheel goes back to b. Three rows minus 5 px is over half a row past c, so it moves on to
        // d. Each reported index is one more than the item's place in the list.
        for (y in listOf(w.itemHeight + 5, 3 * w.itemHeight - 5)) {
            w.scrollTo(0, y)
            // A lone ACTION_UP starts the settle. The 1000 ms idle lets the scroll finish and the
            // listener fire before the next position is set.
            w.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
            idle(1000)
        }
        assertEquals(listOf("2b", "4d"), got)
        assertEquals(4, w.selectedIndex)
    }

    // The number animates up to prefix+final+suffix and then calls onEnd.
    @Test
    fun numberAnimatesToFinalText() {
        var ended = false
        val t = NumberAnimTextView(act).apply { prefix = "¥"; suffix = "元"; endListener = object : NumberAnimTextView.EndListener { override fun onEnd() { ended = true } } }
        act.setContentView(t)
        // The final text keeps the trailing zero of 12.50. The 1100 ms idle must cover the whole
        // animation, including the onEnd call.
        t.setNumberString("12.50")
        idle(1100)
        assertEquals("¥12.50元", t.text.toString())
        assertTrue(ended)
    }

    // A pull past the top stretches and zooms the bar; release springs it back to scale 1.
    @Test
    fun appBarZoomsAndSpringsBack() {
        val cl = CoordinatorLayout(act)
        val head = View(act)
        val abl = AppBarLayout(act).apply { addView(head, AppBarLayout.LayoutParams(-1, 200)) }
        // The behavior is kept in b so the test can call its nested-scroll callbacks directly.
        val b = AppBarLayoutOverScrollViewBehavior(act, null)
        cl.addView(abl, CoordinatorLayout.LayoutParams(-1, -2).apply { behavior = b })
        val list = View(act)
        cl.addView(list, CoordinatorLayout.LayoutParams(-1, -1))
        act.setContentView(cl)
        idle(100)
        assertTrue(b.onStartNestedScroll(cl, abl, list, list, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH))
        // The -50 is dyUnconsumed, a 50 px pull down past the top. The bar's bottom goes from 200
        // to 250, and the header's scaleY is 250/200 = 1.25.
        b.onNestedScroll(cl, abl, list, 0, 0, 0, -50, ViewCompat.TYPE_TOUCH, IntArray(2))
        assertEquals(250 to 1.25f, abl.bottom to head.scaleY)
        // Releasing starts the spring back. After 600 ms the bar is at 200 again, and the header
        // is at scale 1 on both axes.
        b.onStopNestedScroll(cl, abl, list, ViewCompat.TYPE_TOUCH)
        idle(600)
        assertEquals(200 to 1f, abl.bottom to head.scaleY)
        assertEquals(1f, head.scaleX)
    }
}
