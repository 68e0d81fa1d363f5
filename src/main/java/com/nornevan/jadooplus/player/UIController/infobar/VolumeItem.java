/*
 * Keeps a seek bar and the music stream volume in step in both directions. Dragging the bar sets
 * the stream volume directly. A system settings change reaches the registered VolumeObserver,
 * which calls VolumeListener, which moves the bar. The bar runs from 0 to the stream maximum, so
 * progress maps one to one onto volume steps.
 */
package com.nornevan.jadooplus.player.UIController.infobar;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.widget.SeekBar;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.VolumeChangeListener;
import com.nornevan.jadooplus.dialog2.VolumeObserver;

/**
 * Control part of volume item in a player bar.
 *
 */
class VolumeItem extends InfoBarItem implements SeekBar.OnSeekBarChangeListener {
    SeekBar seekBar = null;
    private VolumeObserver volumeObserver = null;
    private VolumeChangeListener volumeListener = new VolumeListener(this);
    private AudioManager audioManager = null;


    public VolumeItem(Context context) {
        this.context = context;
        // new Handler() binds to the looper of the constructing thread, so the constructor must
        // run on a thread that has one, such as the UI thread.
        volumeObserver = VolumeObserver.create(this.context, new Handler());
        volumeObserver.setListener(volumeListener);
        this.context.getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI,
                true, volumeObserver);
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        seekBar = (SeekBar) ((NornevanTVActivity) this.context).findViewById(R.id.volumeSeekBar);
        seekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        seekBar.setOnSeekBarChangeListener(this);
    }

    public void release() {
        // Unregisters from the same application resolver used at registration. Because context is
        // dereferenced here and then cleared, release can run only once.
        this.context.getApplicationContext().getContentResolver().unregisterContentObserver(this.volumeObserver);
        this.volumeObserver.removeListener(this.volumeListener);
        audioManager = null;
        seekBar = null;
        callback = null;
        context = null;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Flag 0 changes the volume without showing the system volume panel or playing a sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
