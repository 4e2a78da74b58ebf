/*
 * When the number animation ends, sets the exact prefix + finalText + suffix instead of the last
 * interpolated frame, then fires the end listener if one is set.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.xw.camera.sweettaste.customview.NumberAnimTextView;

public class NumberAnimEndListener extends AnimatorListenerAdapter {

    public final NumberAnimTextView textView;

    public NumberAnimEndListener(NumberAnimTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        textView.setText(textView.prefix + textView.finalText + textView.suffix);
        if (textView.endListener != null) {
            textView.endListener.onEnd();
        }
    }
}
