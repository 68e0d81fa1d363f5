/*
 * Registers itself on its own SurfaceHolder when built and passes each holder callback on to
 * renderCallback. Each time it wraps the holder with this view in a new SurfaceDisplay. Callbacks
 * that arrive while renderCallback is null are dropped. setVideoSize fixes the surface buffer to
 * the video's pixel size.
 */
package com.nornevan.jadooplus.player.core.IjkCorePlayer.render;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * SurfaceView that reports its surface to one RenderCallback.
 */
public class SurfaceRenderView extends SurfaceView implements SurfaceHolder.Callback {

    private RenderCallback renderCallback = null;

    public SurfaceRenderView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setRenderCallback(RenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        // A width or height of 0 or less, as before the video size is known, leaves the surface
        // size unchanged.
        if (videoWidth > 0 && videoHeight > 0) {
            getHolder().setFixedSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    /**
     * The surface takes the video size at once, so a surface change never has to wait.
     */
    public boolean shouldWaitForResize() {
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (renderCallback != null) {
            // Width and height go out as 0 because surfaceCreated gives no size; the real size
            // arrives with surfaceChanged.
            renderCallback.onSurfaceCreated(new SurfaceDisplay(this, holder), 0, 0);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (renderCallback != null) {
            renderCallback.onSurfaceChanged(new SurfaceDisplay(this, holder), format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (renderCallback != null) {
            renderCallback.onSurfaceDestroyed(new SurfaceDisplay(this, holder));
        }
    }

    /**
     * Each callback makes a new wrapper, so two calls for the same surface yield distinct objects
     * holding the same view and holder.
     */
    static final class SurfaceDisplay implements DisplayAttacher {
        private final SurfaceRenderView renderView;
        private final SurfaceHolder surfaceHolder;

        SurfaceDisplay(SurfaceRenderView renderView, SurfaceHolder surfaceHolder) {
            this.renderView = renderView;
            this.surfaceHolder = surfaceHolder;
        }

        @Override
        public SurfaceRenderView getRenderView() {
            return renderView;
        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            return surfaceHolder;
        }
    }
}
