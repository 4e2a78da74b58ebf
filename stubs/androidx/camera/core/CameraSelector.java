// Stand-in for CameraX's androidx.camera.core.CameraSelector (CameraX is not served here): only the
// selector the app passes; the stand-in device ignores which lens is chosen.
package androidx.camera.core;

public final class CameraSelector {

    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();

    private CameraSelector() {
    }
}
