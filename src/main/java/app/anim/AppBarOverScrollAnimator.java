/*
 * On each frame, scales the behavior's scale target uniformly by the animated value and moves the
 * app bar's bottom and the container's top from baseHeight toward offset by the animated fraction.
 */
package app.anim;

import android.animation.ValueAnimator;

import com.google.android.material.appbar.AppBarLayout;
import com.xw.camera.sweettaste.customview.AppBarLayoutOverScrollViewBehavior;

public class AppBarOverScrollAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final AppBarLayoutOverScrollViewBehavior behavior;
    public final AppBarLayout appBarLayout;

    public AppBarOverScrollAnimator(AppBarLayoutOverScrollViewBehavior behavior, AppBarLayout appBarLayout) {
        this.behavior = behavior;
        this.appBarLayout = appBarLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        behavior.scaleTarget.setScaleX(value);
        behavior.scaleTarget.setScaleY(value);
        // With baseHeight 400, offset 300 and fraction 0.5, the bottom lands at 350; the container
        // top sits extraTop above it.
        appBarLayout.setBottom((int) (behavior.baseHeight - animation.getAnimatedFraction() * (behavior.baseHeight - behavior.offset)));
        behavior.container.setTop((int) (behavior.baseHeight - animation.getAnimatedFraction() * (behavior.baseHeight - behavior.offset) - behavior.extraTop));

        if (behavior.listener != null) {
            // A value of 1.15 reports 0.5, and values past 1.3 cap at 1.
            float progress = Math.min((value-1) / 0.3f, 1f);
            behavior.listener.onProgress(progress, true);
        }

    }
}
