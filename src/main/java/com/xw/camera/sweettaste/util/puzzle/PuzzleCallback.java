/*
 * Base callback for a bitmap result or an exception; both hooks are empty, so subclasses override
 * only what they need.
 */
package com.xw.camera.sweettaste.util.puzzle;

import android.graphics.Bitmap;

public abstract class PuzzleCallback {

    public void onSuccess(Bitmap bitmap) {
    }

    public void onFail(Exception e) {
    }

}
