/*
 * Singleton CameraX analyzer that routes each frame to HomeCameraActivity.
 */
package app.camera.takecam;

import com.xw.camera.sweettaste.ui.camera.HomeCameraActivity;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

public final class HomeCameraAnalyzer implements ImageAnalysis.Analyzer {
    public static final HomeCameraAnalyzer INSTANCE = new HomeCameraAnalyzer();

    /**
     * The private constructor on a final class leaves INSTANCE as the only analyzer, so every
     * attachment shares it.
     */
    private HomeCameraAnalyzer() { }

    @Override
    public final void analyze(ImageProxy image) {
        // Hands the frame to HomeCameraActivity, which closes it.
        HomeCameraActivity.closeFrame(image);
    }
}
