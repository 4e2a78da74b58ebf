// Stand-in for CameraX's androidx.camera.core.ImageAnalysis (CameraX is not served here): the
// analysis use case with Builder().build() and setAnalyzer. Frames come from the
// stand-in camera device (StandInCameraDevice) once it is bound through ProcessCameraProvider.
package androidx.camera.core;

import java.util.concurrent.Executor;

public final class ImageAnalysis {

    /** Receives each frame on the executor given to setAnalyzer. */
    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static final class Builder {
        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }

    volatile Executor executor;
    volatile Analyzer analyzer;

    ImageAnalysis() {
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }
}
