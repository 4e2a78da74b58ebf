package com.xw.camera.sweettaste.customview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import app.anim.AppBarOverScrollAnimator
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.min

/**
 * Pulling down past the top stretches the AppBarLayout and zooms its first child ([scaleTarget]);
 * on release AppBarOverScrollAnimator springs both back.
 *
 * [offset] is the AppBarLayout's resting height (taken at its first layout) and [baseHeight] its
 * bottom: equal at rest, larger while stretched. The spring-back moves the bottom from
 * [baseHeight] to [offset]. [container] is the view laid out below it, kept [extraTop] above its
 * bottom.
 */
class AppBarLayoutOverScrollViewBehavior(context: Context, attrs: AttributeSet?) :
    AppBarLayout.Behavior(context, attrs) {

    @JvmField
    var scaleTarget: View? = null

    @JvmField
    var baseHeight = 0

    @JvmField
    var offset = 0

    @JvmField
    var container: View? = null

    @JvmField
    var extraTop = 0

    @JvmField
    var listener: OnProgressChangeListener? = null

    private var recovery: ValueAnimator? = null

    interface OnProgressChangeListener {
        fun onProgress(progress: Float, isRelease: Boolean)
    }

    override fun onLayoutChild(parent: CoordinatorLayout, abl: AppBarLayout, layoutDirection: Int): Boolean {
        val handled = super.onLayoutChild(parent, abl, layoutDirection)
        if (scaleTarget == null && abl.height > 0) {
            scaleTarget = abl.getChildAt(0)
            offset = abl.height
            baseHeight = abl.height
            container = parent.getChildAt(parent.indexOfChild(abl) + 1)
        }
        return handled
    }

    override fun onStartNestedScroll(
        parent: CoordinatorLayout, child: AppBarLayout, directTargetChild: View,
        target: View, nestedScrollAxes: Int, type: Int
    ): Boolean {
        recovery?.cancel()
        // Vertical scrolls are followed even when the bar has no scroll flags.
        val started = super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type)
        return started || (nestedScrollAxes and ViewCompat.SCROLL_AXIS_VERTICAL) != 0
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View,
        dx: Int, dy: Int, consumed: IntArray, type: Int
    ) {
        // Scrolling up while stretched shrinks the bar first.
        if (dy > 0 && offset > 0 && child.bottom > offset && type == ViewCompat.TYPE_TOUCH) {
            stretch(child, dy)
            consumed[1] = dy
        } else {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        }
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View,
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray
    ) {
        // A pull down the content could not take, with the bar fully shown, stretches it.
        if (dyUnconsumed < 0 && offset > 0 && child.bottom >= offset && type == ViewCompat.TYPE_TOUCH) {
            stretch(child, dyUnconsumed)
            consumed[1] += dyUnconsumed
        } else {
            super.onNestedScroll(
                coordinatorLayout, child, target, dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, type, consumed
            )
        }
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, abl: AppBarLayout, target: View, type: Int) {
        val current = scaleTarget?.scaleY ?: 1f
        if (current > 1f && recovery?.isRunning != true) {
            val animator = ValueAnimator.ofFloat(current, 1f)
            animator.duration = 200
            animator.addUpdateListener(AppBarOverScrollAnimator(this, abl))
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // At rest when it ran to the end; where it stopped when cancelled.
                    baseHeight = abl.bottom
                }
            })
            recovery = animator
            animator.start()
        }
        super.onStopNestedScroll(coordinatorLayout, abl, target, type)
    }

    /** Moves the bottom by -dy, at most to 1.3 times the resting height, and zooms to match. */
    private fun stretch(abl: AppBarLayout, dy: Int) {
        val target = scaleTarget ?: return
        baseHeight = (abl.bottom - dy).coerceIn(offset, offset + offset * 3 / 10)
        val scale = baseHeight.toFloat() / offset
        target.scaleX = scale
        target.scaleY = scale
        abl.bottom = baseHeight
        container?.top = baseHeight - extraTop
        listener?.onProgress(min((scale - 1f) / 0.3f, 1f), false)
    }
}
