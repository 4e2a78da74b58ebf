package app.camera.takecam;

import android.util.Size;

import com.xw.camera.sweettaste.ui.camera.HomeCameraActivity;

import u416u444u416u43cu444u444u43cu444.u429u43cu429u416u416.u429u429u43cu43cu429u416u416.u416u43cu444u444u444u444u43cu43cu429u416;
import u416u444u416u43cu444u444u43cu444.u429u43cu429u416u416.u429u429u43cu43cu429u416u416.u416u444u444u429u444u416u416u43cu444;
import u416u444u416u43cu444u444u43cu444.u429u43cu429u416u416.u429u429u43cu43cu429u416u416.u43cu416u416u429u43cu43cu444u43cu43cu429;

/**
 * Stateless singleton reached through INSTANCE; the private constructor blocks other instances.
 */
public final class KoinConfig implements u416u43cu444u444u444u444u43cu43cu429u416.u416u444u416u444u429u444u416u444 {
    public static final KoinConfig INSTANCE = new KoinConfig();

    private KoinConfig() { }

    @Override
    public final void ЩЩммЩЖЖ(u43cu416u416u429u43cu43cu444u43cu43cu429 request) {
        // Passes the request unchanged to the static camera-start handler on HomeCameraActivity.
        HomeCameraActivity.startCamera$lambda_10$lambda_9(request);
    }

    @Override
    public Size ЖфЖфЩфЖф() {
        // Size comes from the shared static helper, given this provider.
        return u416u444u444u429u444u416u416u43cu444.ЖфЖфЩфЖф(this);
    }
}
