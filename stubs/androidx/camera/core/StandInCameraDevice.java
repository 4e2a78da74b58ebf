// Stand-in for the camera hardware behind CameraX (CameraX is not served here; no such class exists
// in CameraX). While bound and its owner is at least STARTED it hands the ImageAnalysis analyzer a
// new small frame every 100 ms through the analyzer's executor, on CameraX's keep-only-latest rule:
// no new frame until the previous one is closed. stop() ends it. The two counters let a run check
// that frames arrive and are closed.
package androidx.camera.core;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public final class StandInCameraDevice implements Runnable {

    public static final long FRAME_INTERVAL_MS = 100;

    public static volatile int framesDelivered;
    public static volatile int framesClosed;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LifecycleOwner owner;
    private final ImageAnalysis imageAnalysis;
    private Frame lastFrame;
    private boolean stopped;

    public StandInCameraDevice(LifecycleOwner owner, ImageAnalysis imageAnalysis) {
        this.owner = owner;
        this.imageAnalysis = imageAnalysis;
        handler.postDelayed(this, FRAME_INTERVAL_MS);
    }

    public void stop() {
        stopped = true;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (stopped) {
            return;
        }
        ImageAnalysis.Analyzer analyzer = imageAnalysis.analyzer;
        java.util.concurrent.Executor executor = imageAnalysis.executor;
        if (analyzer != null && executor != null
                && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)
                && (lastFrame == null || lastFrame.closed)) {
            Frame frame = new Frame();
            lastFrame = frame;
            framesDelivered++;
            executor.execute(() -> analyzer.analyze(frame));
        }
        handler.postDelayed(this, FRAME_INTERVAL_MS);
    }

    private static final class Frame implements ImageProxy {
        volatile boolean closed;

        @Override
        public synchronized void close() {
            if (!closed) {
                closed = true;
                framesClosed++;
            }
        }
    }
}
