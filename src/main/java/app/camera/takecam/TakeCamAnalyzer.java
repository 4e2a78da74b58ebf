/*
 * Singleton CameraX analyzer that routes each frame to TakeCamWMActivity.
 */
package app.camera.takecam;

import com.xw.camera.sweettaste.ui.camera.TakeCamWMActivity;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

public final class TakeCamAnalyzer implements ImageAnalysis.Analyzer {
    public static final TakeCamAnalyzer INSTANCE = new TakeCamAnalyzer();

    /**
     * The private constructor on a final class leaves INSTANCE as the only analyzer.
     */
    private TakeCamAnalyzer() { }

    @Override
    public final void analyze(ImageProxy image) {
        // Hands the frame to TakeCamWMActivity, which closes it.
        TakeCamWMActivity.closeFrame(image);
    }
}
