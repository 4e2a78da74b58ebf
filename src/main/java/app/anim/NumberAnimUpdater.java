/*
 * Writes each animation frame's number through the text view's own formatting, wrapped in its
 * prefix and suffix.
 */
package app.anim;

import android.animation.ValueAnimator;

import com.xw.camera.sweettaste.customview.NumberAnimTextView;

import java.math.BigDecimal;

public class NumberAnimUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final NumberAnimTextView textView;

    public NumberAnimUpdater(NumberAnimTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce BigDecimal values, or this cast throws.
        BigDecimal animatedValue = (BigDecimal) animation.getAnimatedValue();
        textView.setText(textView.prefix + textView.formatValue(animatedValue) + textView.suffix);
    }
}
