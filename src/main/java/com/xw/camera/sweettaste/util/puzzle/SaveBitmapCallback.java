/*
 * Base callback for a saved file or an exception; both hooks are empty, so subclasses override
 * only what they need.
 */
package com.xw.camera.sweettaste.util.puzzle;

import java.io.File;

public abstract class SaveBitmapCallback {

    public void onSuccess(File file) {
    }

    public void onFail(Exception e) {
    }

}
