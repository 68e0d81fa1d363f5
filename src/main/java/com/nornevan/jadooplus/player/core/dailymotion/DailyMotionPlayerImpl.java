/*
 * Plays Dailymotion videos by loading the embed page into one WebView, which it creates on the
 * first attach and adds to the container view whose id fastForward stored. stop() blanks the page
 * but keeps the WebView. close() removes and destroys the WebView and hides the container, and
 * destroy() then also drops the callback and context. Lifecycle and page events reach callback
 * only while it is non-null.
 */
package com.nornevan.jadooplus.player.core.dailymotion;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.nornevan.jadooplus.player.core.BasePlayer;
import com.nornevan.jadooplus.player.core.dailymotion.events.EventListener;

/**
 * Dailymotion player: the Dailymotion embed player in a WebView placed in the container given by
 * fastForward. A video id is played through its embed URL; a full URL is loaded as it is. Page
 * events reach the callback through DailyMotionPageListener.
 */
public class DailyMotionPlayerImpl extends BasePlayer implements EventListener {

    private static final String EMBED_URL = "https://www.dailymotion.com/embed/video/";

    /**
     * Stays 0 until fastForward runs, so fastForward has to come before the first attach for the
     * container lookup to find the right view.
     */
    private int containerId = 0;
    private WebView webView = null;

    public DailyMotionPlayerImpl(Context context) {
        super(context);
    }

    @Override
    public void fastForward(int containerId) {
        this.containerId = containerId;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void prepare() {
    }

    @Override
    public void attach(String link) {
        // The blank check trims the link, but a link that passes is loaded untrimmed. A null or
        // blank link reports event 90 and creates nothing.
        if (link == null || link.trim().isEmpty()) {
            if (callback != null) callback.onPlayerEvent(90, "Unable to play video");
            return;
        }
        // Casts context to Activity, so the player needs an Activity context and must not be used
        // after destroy() has cleared it.
        ViewGroup container = (ViewGroup) ((Activity) context).findViewById(containerId);
        // The WebView is built once and reused by later attach calls until close() clears it.
        if (webView == null) {
            webView = new WebView(context);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            webView.setWebViewClient(new DailyMotionPageListener(this));
            container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The container is made visible on every attach because close() leaves it GONE.
        container.setVisibility(View.VISIBLE);
        // A link without an http or https scheme is taken as an id: "abc" loads EMBED_URL +
        // "abc?autoplay=1".
        webView.loadUrl(link.startsWith("http://") || link.startsWith("https://") ? link : EMBED_URL + link + "?autoplay=1");
    }

    @Override
    public void stop() {
        if (webView != null) {
            webView.stopLoading();
            // Loading a blank page ends playback while the WebView stays in the container for the
            // next attach.
            webView.loadUrl("about:blank");
        }
    }

    @Override
    public void close() {
        stop();
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            // Clearing the field makes the next attach build and add a new WebView.
            webView = null;
        }
        // The container is looked up and hidden even when no WebView exists.
        View container = ((Activity) context).findViewById(containerId);
        if (container != null) container.setVisibility(View.GONE);
    }

    @Override
    public void destroy() {
        // close() has to run before context is cleared, because it still uses context to find the
        // container.
        close();
        callback = null;
        context = null;
    }

    @Override
    public void pause() {
        if (webView != null) webView.onPause();
        if (callback != null) callback.onPlayerEvent(107);
    }

    @Override
    public void resume() {
        if (webView != null) webView.onResume();
        if (callback != null) callback.onPlayerEvent(157);
    }

    @Override
    public boolean isActive() {
        // False before the first attach, after close(), and whenever no callback is set.
        return webView != null && callback != null;
    }

    /**
     * Back closes a shown player.
     */
    @Override
    public boolean onBackPressed() {
        // Returns true whenever a WebView exists, including after stop() has blanked it.
        return webView != null;
    }

    @Override
    public void onEvent(int eventType, Object... payload) {
        if (callback != null) callback.onPlayerEvent(eventType, payload);
    }
}
