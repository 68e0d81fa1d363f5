/*
 * Base for info bar items, holding the context they were built with and the callback they report
 * to.
 */
package com.nornevan.jadooplus.player.UIController.infobar;

import android.content.Context;

/**
 * Abstract Control part of InfoBar Controller
 *
 */
abstract class InfoBarItem {
    protected Context context = null;

    protected InfoBarCallback callback = null;

    public final void setCallback(InfoBarCallback Callback) {
        callback = Callback;
    }
}
