package com.nornevan.jadooplus.player.core.dailymotion;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nornevan.jadooplus.player.core.dailymotion.events.EventListener;

/**
 * Reports the embed page of DailyMotionPlayerImpl as player events: 159 loading, 158 prepared and
 * 157 playing when the page is loaded, 90 with the error text when it fails.
 */
class DailyMotionPageListener extends WebViewClient {

    final EventListener listener;

    DailyMotionPageListener(EventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (!url.equals("about:blank")) listener.onEvent(159, "Loading");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!url.equals("about:blank")) {
            listener.onEvent(158);
            listener.onEvent(157);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        listener.onEvent(90, "Unable to play video. " + description);
    }
}
