package com.nornevan.jadooplus.player.core;

import android.content.Context;

import com.nornevan.jadooplus.player.events.PlayerEventSink;

import java.util.List;

/**
 * Base of every player engine. PlayerController drives an engine only through these members and
 * receives its events through callback. Members an engine does not support keep the defaults.
 */
public abstract class BasePlayer {
    protected Context context;
    /**
     * Public because listeners in other packages forward engine events through it.
     */
    public PlayerEventSink callback = null;

    public BasePlayer(Context context) {
        this.context = context;
    }

    public void setCallback(PlayerEventSink callback) {
        this.callback = callback;
    }

    public abstract void initialize();

    public abstract void prepare();

    public abstract void stop();

    public abstract void close();

    public abstract void destroy();

    public abstract void pause();

    public abstract void resume();

    public abstract boolean isActive();

    public abstract boolean onBackPressed();

    public void attach(String url) {
    }

    public void load(String type, int containerId) {
    }

    public void seekTo(int position) {
    }

    public void forward(int amount) {
    }

    public void rewind(int amount) {
    }

    public void setSource(String source) {
    }

    public int getCurrentPosition() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    public int getBufferPercentage() {
        return 0;
    }

    public boolean isPlayingOrPaused() {
        return isActive();
    }

    public void setPlaylist(List ids, int index) {
    }

    /**
     * Engines with their own fragment container (YouTube, Dailymotion) take its id here.
     */
    public void fastForward(int containerId) {
    }
}
