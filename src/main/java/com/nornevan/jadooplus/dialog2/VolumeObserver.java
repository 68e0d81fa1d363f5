/*
 * Reports the music stream volume to a single listener whenever the observed content changes. The
 * handler passed to create decides which thread onChange, and so the listener, runs on.
 */
package com.nornevan.jadooplus.dialog2;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

/**
 * Watches system settings and reports the music stream volume to the listener on each change.
 */
public class VolumeObserver extends ContentObserver {

    private final AudioManager audioManager;
    private VolumeChangeListener listener = null;

    private VolumeObserver(Context context, Handler handler) {
        super(handler);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static VolumeObserver create(Context context, Handler handler) {
        return new VolumeObserver(context, handler);
    }

    public void setListener(VolumeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is cleared only when the same instance is passed, so an old listener removing
     * itself leaves a newer one in place.
     */
    public void removeListener(VolumeChangeListener listener) {
        if (this.listener == listener)
            this.listener = null;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // The value is the raw stream index from AudioManager, from 0 up to the stream's maximum,
        // not a percentage.
        if (listener != null)
            listener.onVolumeChanged(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
