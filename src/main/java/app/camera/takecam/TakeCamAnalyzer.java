package app.camera.takecam;

import android.util.Size;

import com.xw.camera.sweettaste.ui.camera.TakeCamWMActivity;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

/**
 * Stateless singleton reached through INSTANCE; the private constructor blocks other instances.
 */
public final class TakeCamProvider implements ImageAnalysis.Analyzer {
    public static final TakeCamProvider INSTANCE = new TakeCamProvider();

    private TakeCamProvider() { }

    @Override
    public final void analyze(ImageProxy request) {
        // Passes the request unchanged to the static camera-start handler on TakeCamWMActivity.
        TakeCamWMActivity.startCamera$lambda_6$lambda_5(request);
    }

    @Override
    public Size getDefaultTargetResolution() {
        // Size comes from the interface's default.
        return ImageAnalysis.Analyzer.super.getDefaultTargetResolution();
    }
}
