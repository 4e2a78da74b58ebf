/*
 * A VideoView that reads the video's size and rotation when given a path. On its first usable size
 * change it sets its own layout params to a rect that fits the video inside the view and keeps the
 * aspect ratio. setVideoPath must run before that size change, or no resize takes place. The
 * layout params must be FrameLayout.LayoutParams, because onSizeChanged casts them.
 */
package com.xw.camera.sweettaste.view;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * 自定义视频播放View
 */
public class CustomerVideoView extends VideoView {
    /**
     * Size as displayed, with width and height swapped for 90 and 270 degree rotation. The value
     * is 0 until setVideoPath succeeds.
     */
    public int videoWidth = 0;
    public int videoHeight = 0;
    public int videoRotation = 0;
    /**
     * The first non-zero view size. Once both values are set, later size changes, including the
     * one caused by the resize below, are ignored.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;

    public CustomerVideoView(Context context) {
        this(context, null);
    }

    public CustomerVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For AT_MOST and EXACTLY specs this takes the spec size, so the view fills what the
        // parent offers instead of measuring from the video. For UNSPECIFIED it keeps the current
        // size.
        int width = getDefaultSize(getWidth(), widthMeasureSpec);
        int height = getDefaultSize(getHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (viewHeight > 0 && viewWidth > 0) {
            return;
        }
        // If the first size has a zero side, that zero is stored, and the check above lets a later
        // size change try again.
        viewHeight = h;
        viewWidth = w;
        int videoWidth = getVideoWidth();
        int videoHeight = getVideoHeight();
        if (videoWidth > 0 && videoHeight > 0) {
            Rect rect = computeVideoRect(videoWidth, videoHeight, viewWidth, viewHeight);
            float showWidth = rect.width();
            float showHeight = rect.height();
            // Shrinks the view to the fitted rect. Videos smaller than the view keep their native
            // pixel size.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.height = (int) showHeight;
            lp.width = (int) showWidth;
            setLayoutParams(lp);
            requestLayout();
        }
    }

    @Override
    public void setVideoPath(String path) {
        // The retriever is released by try-with-resources once the metadata has been read.
        try (MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever()) {
            mediaMetadataRetriever.setDataSource(path);
            String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation =
                    mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            videoWidth = Integer.parseInt(width);
            videoHeight = Integer.parseInt(height);
            // Normalizes rotation into 0..359 even when it is negative: -90 gives (-90+360)%360 =
            // 270.
            videoRotation = (Integer.parseInt(rotation) % 360 + 360) % 360;
            if (videoRotation == 90 || videoRotation == 270) {
                int temp = videoWidth;
                videoWidth = videoHeight;
                videoHeight = temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setVideoPath(path);
    }

    /**
     * Shrinks a video size to fit the container while keeping its aspect ratio, and never enlarges
     * it. For example, 1920x1080 in a 1080x1920 container becomes 1080x607.
     */
    public final Rect computeVideoRect(int videoWidth, int videoHeight, int containerWidth, int containerHeight) {
        float width = 0;
        float height = 0;
        if (videoWidth <= containerWidth && videoHeight <= containerHeight) {
            // 视频宽高分别小于容器宽高时，视频大小不变
            width = videoWidth;
            height = videoHeight;
        }
        if (videoWidth > containerWidth && videoHeight <= containerHeight) {
            // 视频宽度大于容器宽度，视频高度<=容器高度
            // 容器宽度不变，视频高度等比例缩放
            width = containerWidth;
            height = (float) videoHeight / videoWidth * width;
        }
        if (videoWidth <= containerWidth && videoHeight > containerHeight) {
            // 视频高度>容器高度，视频宽度<=容器宽度
            // 容器高度不变，视频宽度等比例缩放
            height = containerHeight;
            width = (float) videoWidth / videoHeight * height;
        }
        // Example: 2000x3000 in a 1000x1000 container is first scaled to 1000x1500. The recursive
        // call then takes the height branch and gives 666x1000.
        if (videoWidth > containerWidth && videoHeight > containerHeight) {
            // 视频高度>容器高度，视频宽度>容器宽度
            // 以容器宽度为标准等比例缩放后，重新计算视频宽高
            width = containerWidth;
            height = width * videoHeight / videoWidth;
            return computeVideoRect((int) width, (int) height, containerWidth, containerHeight);
        }
        // The rect sits at the origin with fractions truncated, and only its width and height are
        // used by the caller.
        Rect rect = new Rect();
        rect.right = (int) width;
        rect.bottom = (int) height;
        return rect;
    }
}
