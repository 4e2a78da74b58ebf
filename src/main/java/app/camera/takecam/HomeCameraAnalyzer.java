package app.camera.takecam;

import android.util.Size;

import com.xw.camera.sweettaste.ui.camera.HomeCameraActivity;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

/**
 * Stateless singleton reached through INSTANCE; the private constructor blocks other instances.
 */
public final class KoinConfig implements ImageAnalysis.Analyzer {
    public static final KoinConfig INSTANCE = new KoinConfig();

    private KoinConfig() { }

    @Override
    public final void analyze(ImageProxy request) {
        // Passes the request unchanged to the static camera-start handler on HomeCameraActivity.
        HomeCameraActivity.startCamera$lambda_10$lambda_9(request);
    }

    @Override
    public Size getDefaultTargetResolution() {
        // Size comes from the interface's default.
        return ImageAnalysis.Analyzer.super.getDefaultTargetResolution();
    }
}
