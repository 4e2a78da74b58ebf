// Stand-in for CameraX's androidx.camera.core.ImageProxy (CameraX is not served here): only the
// members the app uses. A frame handed to an ImageAnalysis.Analyzer; the analyzer must close it.
package androidx.camera.core;

public interface ImageProxy extends AutoCloseable {

    @Override
    void close();
}
