package com.nornevan.jadooplus.player.core.IjkCorePlayer.render;

import android.view.SurfaceHolder;

/**
 * A render view's surface, handed to the media player as its display.
 */
public interface DisplayAttacher {
    SurfaceRenderView getRenderView();

    SurfaceHolder getSurfaceHolder();
}
