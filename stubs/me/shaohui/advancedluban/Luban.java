// Stand-in for the advancedluban image compressor (not served): decodes each picture, scales it down by
// the gear, writes a JPEG to the cache folder off the main thread and calls back on the main thread.
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * onStart runs at once on the caller's thread; one new thread then compresses the files in list
 * order and stops at the first failure, and the single-file listener gets only the first output.
 */
public class Luban {
    private final Context context;
    private final List<File> files;
    private int gear = 3;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Luban(Context context, List<File> files) {
        this.context = context;
        this.files = files;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, Collections.singletonList(file));
    }

    public static Luban compress(Context context, List<File> files) {
        return new Luban(context, new ArrayList<>(files));
    }

    /** A higher gear allows a larger picture: the longest side is kept under 640 px per gear. */
    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public void launch(final OnCompressListener listener) {
        listener.onStart();
        run(result -> listener.onSuccess(result.get(0)), listener::onError);
    }

    public void launch(final OnMultiCompressListener listener) {
        listener.onStart();
        run(listener::onSuccess, listener::onError);
    }

    private interface Success {
        void call(List<File> result);
    }

    private interface Failure {
        void call(Throwable e);
    }

    private void run(Success success, Failure failure) {
        new Thread(() -> {
            try {
                List<File> result = new ArrayList<>();
                for (File file : files) {
                    result.add(compressOne(file));
                }
                mainHandler.post(() -> success.call(result));
            } catch (Throwable e) {
                mainHandler.post(() -> failure.call(e));
            }
        }).start();
    }

    private File compressOne(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + file);
        }
        int longest = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longest / sample > 640 * Math.max(gear, 1)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + file);
        }
        File out = new File(context.getCacheDir(), "luban_" + System.nanoTime() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        }
        return out;
    }
}
