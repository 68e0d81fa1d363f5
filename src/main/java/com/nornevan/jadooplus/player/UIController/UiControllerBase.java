/*
 * Holds the context, UI callback and handler that subclasses share. The callback is set through a
 * final setCallback that subclasses can't override.
 */
package com.nornevan.jadooplus.player.UIController;

import android.content.Context;

import java.util.logging.Handler;

public abstract class UiControllerBase {
    protected Context context = null;
    protected PlayerUiListener callback = null;
    protected Handler handler = null;

    public final void setCallback(PlayerUiListener callback) {
        this.callback = callback;
    }
}
