// Stand-in for CameraX's androidx.camera.lifecycle.ProcessCameraProvider (CameraX is not served
// here). Simplified: getInstance returns the process-wide provider itself, not a future.
// bindToLifecycle attaches a StandInCameraDevice to the use case until unbindAll or the owner's
// destruction.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.StandInCameraDevice;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

public final class ProcessCameraProvider {

    private static ProcessCameraProvider instance;

    private final List<StandInCameraDevice> devices = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static synchronized ProcessCameraProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessCameraProvider();
        }
        return instance;
    }

    public void bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector,
                                ImageAnalysis imageAnalysis) {
        StandInCameraDevice device = new StandInCameraDevice(lifecycleOwner, imageAnalysis);
        devices.add(device);
        lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                device.stop();
                devices.remove(device);
            }
        });
    }

    public void unbindAll() {
        for (StandInCameraDevice device : devices) {
            device.stop();
        }
        devices.clear();
    }
}
