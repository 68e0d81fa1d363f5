/*
 * Implemented by whoever owns a render view, to learn when its surface is created, resized or
 * destroyed.
 */
package com.nornevan.jadooplus.player.core.IjkCorePlayer.render;

/**
 * Surface life-cycle of a render view.
 */
public interface RenderCallback {
    void onSurfaceCreated(DisplayAttacher holder, int width, int height);

    void onSurfaceChanged(DisplayAttacher holder, int format, int width, int height);

    void onSurfaceDestroyed(DisplayAttacher holder);
}
