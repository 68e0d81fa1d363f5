/*
 * Drives the seek bar, time labels and transport buttons for non-live playback. The constructor
 * binds views and listeners when the context is a NornevanTVActivity. setPlayerState feeds in the
 * position and buffer percentage, and the first update after the duration is known sets the seek
 * range in seconds. Button presses and user drags return to the player as numbered commands
 * through the PlayerControls callback. showPlayButton and showPauseButton keep the playing flag
 * that decides which command the play button sends.
 */
package com.nornevan.jadooplus.player.UIController.controlbar;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;

class PlaybackBar extends ControlBarBase implements SeekBar.OnSeekBarChangeListener {
    private RelativeLayout controlsLayout      = null;
    /**
     * Whole seconds; it doubles as the seek bar maximum once known and stays 0 until then.
     */
    int                    durationSeconds     = 0;

    private ImageView      playPauseButton     = null;
    private ImageView      nextButton          = null;
    private ImageView      prevButton          = null;

    private ImageView      forwardButton       = null;
    private ImageView      rewindButton        = null;

    TextView     currentTimeText        = null;
    private TextView     totalTimeText          = null;
    private SeekBar      seekBar                = null;

    /**
     * Only showPlayButton and showPauseButton change this, and release clears it.
     */
    private boolean        playing                = false;
    Handler      handler             = null;
    boolean          seeking             = false;
    boolean          paused              = false;
    /**
     * Written under this object's lock before each progress update is posted to the UI thread.
     */
    int             pendingProgress     = 0;
    int             lastProgress        = 0;

    private View.OnClickListener playClickListener = new PlayClickListener(this);
    private View.OnClickListener nextClickListener = new NextClickListener(this);
    private View.OnClickListener prevClickListener = new PrevClickListener(this);
    private View.OnTouchListener forwardTouchListener = new ForwardTouchListener(this);
    private View.OnTouchListener rewindTouchListener  = new RewindTouchListener(this);

    PlaybackBar(Context ctx){
        context = ctx;
        // Any other context leaves every view null.
        if (context instanceof NornevanTVActivity) {
            playPauseButton = (ImageView) ((NornevanTVActivity) context).findViewById(R.id.playPauseButton);
            nextButton = (ImageView) ((NornevanTVActivity) context).findViewById(R.id.nextButton);
            prevButton = (ImageView) ((NornevanTVActivity) context).findViewById(R.id.prevButton);
            forwardButton = (ImageView) ((NornevanTVActivity) context).findViewById(R.id.forwardButton);
            rewindButton  = (ImageView) ((NornevanTVActivity) context).findViewById(R.id.rewindButton);

            playPauseButton.setOnClickListener(playClickListener);
            nextButton.setOnClickListener(nextClickListener);
            prevButton.setOnClickListener(prevClickListener);
            forwardButton.setOnTouchListener(forwardTouchListener);
            rewindButton.setOnTouchListener(rewindTouchListener);


            seekBar = (SeekBar) ((NornevanTVActivity) context).findViewById(R.id.playerSeekBar);
            // A maximum of 0 marks the duration as unknown, which updateProgress checks.
            seekBar.setMax(0);
            seekBar.setSecondaryProgress(0);
            currentTimeText = (TextView) ((NornevanTVActivity) context).findViewById(R.id.currentTime);
            totalTimeText = (TextView) ((NornevanTVActivity) context).findViewById(R.id.totalTime);

            controlsLayout = (RelativeLayout) ((NornevanTVActivity) context).findViewById(R.id.recordedItemControlsLayout);
        }
    }
    private void updateProgress(int progress, int bufferProgress){
        int total = 0;
        // The duration arrives in milliseconds and is truncated to seconds; for example, 5,430,000
        // ms gives 5430, shown as 01:30:30. While the player reports 0, the maximum stays 0 and
        // this runs again on the next update.
        if(seekBar.getMax() == 0){
            if(callback != null) {
                total = callback.getDuration();
                durationSeconds = total/1000;
                if(totalTimeText != null) {
                    totalTimeText.setText(formatTime(durationSeconds));
                }
            }
            if(durationSeconds != 0){
                // The change listener is attached only once a nonzero range is set, so drags
                // before that send no seek.
                seekBar.setOnSeekBarChangeListener(this);
                seekBar.setMax(durationSeconds);
            }
        }

        seekBar.setProgress(progress);
        // bufferProgress is a percentage of the duration: 40 with 5430 s gives a secondary
        // progress of 2172.
        float bufferSecs = (float)bufferProgress*durationSeconds;

        bufferSecs = bufferSecs/100;

        seekBar.setSecondaryProgress((int)bufferSecs);
    };
    /**
     * The value is stored under the lock, then a ProgressUpdater carrying the same value is queued
     * on the UI thread.
     */
    private void postProgress(int progress){
        synchronized (this) {
            pendingProgress = progress;
        }
        ((NornevanTVActivity) context).runOnUiThread(new ProgressUpdater(this, progress));
    }
    /**
     * Formats whole seconds as zero-padded hh:mm:ss; for example, 3725 becomes 01:02:05. Hours are
     * not capped, so 360000 seconds prints 100:00:00.
     */
    static String formatTime(int timeInSeconds){
        String time = "";
        int hours = timeInSeconds/3600;
        int minutes = ((timeInSeconds%3600)/60);
        int seconds = (timeInSeconds%3600)%60;
        String hoursz    = (hours   < 10) ? "0" : "";
        String minutesz  = (minutes < 10) ? "0" : "";
        String secondsz  = (seconds < 10) ? "0" : "";
        time             = hoursz + hours + ":" + minutesz + minutes + ":" + secondsz + seconds;
        return time;
    }

    final void onPlayPauseClicked(){
        if(callback != null && playPauseButton != null){
            // Sends 134 while playing and 133 otherwise. Both need the play button bound, so
            // clicks after release send nothing.
            if(playing){
                callback.sendCommand(134);
            }else{
                callback.sendCommand(133);
            }
        }
    }
    final void onNextClicked(){
        if(callback != null){
            callback.sendCommand(94);
        }
    }
    final void onPrevClicked(){
        if(callback != null){
            callback.sendCommand(95);
        }
    }


    @Override
    public void setPlayerState(int... states){
        // states[0] is the position and states[1] the buffer percentage, so both must be supplied.
        // The position goes to the posted updater and straight into the seek bar.
        postProgress(states[0]);
        updateProgress(states[0], states[1]);
    }

    @Override
    public void show(){
        controlsLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public void setControlsVisible(int visibleButtons){
        // Bit 2 controls next/prev and bit 8 controls forward/rewind; INVISIBLE keeps their space
        // in the layout. For example, 10 shows both pairs and 2 shows only next/prev.
        if((visibleButtons & 2) > 0){
            nextButton.setVisibility(View.VISIBLE);
            prevButton.setVisibility(View.VISIBLE);
        }else{
            nextButton.setVisibility(View.INVISIBLE);
            prevButton.setVisibility(View.INVISIBLE);
        }
        if((visibleButtons & 8) > 0){
            forwardButton.setVisibility(View.VISIBLE);
            rewindButton.setVisibility(View.VISIBLE);
        }else{
            forwardButton.setVisibility(View.INVISIBLE);
            rewindButton.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void hide(){
        controlsLayout.setVisibility(View.GONE);
    }

    @Override
    public void release(){
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        seeking = false;
        paused  = false;
        lastProgress = 0;
        durationSeconds = 0;
        // Both labels are reset to the start-time text before their references are dropped.
        if(currentTimeText != null) {
            currentTimeText.setText(context.getResources().getText(R.string.player_start_time));
            currentTimeText = null;
        }
        if(totalTimeText != null) {
            totalTimeText.setText(context.getResources().getText(R.string.player_start_time));
            totalTimeText = null;
        }

        if(playPauseButton != null) {
            playPauseButton.setBackgroundResource(R.drawable.play);
        }
        if(seekBar != null) {
            seekBar.setMax(0);
            seekBar.setSecondaryProgress(0);
            seekBar = null;
        }
        // hide dereferences controlsLayout, so it must run before that field is nulled.
        hide();
        playPauseButton = null;
        nextButton = null;
        prevButton = null;
        forwardButton = null;
        rewindButton = null;
        controlsLayout = null;

        playClickListener = null;
        nextClickListener = null;
        prevClickListener = null;
        context = null;
        callback = null;
        playing = false;
    }

    @Override
    public void showPlayButton(){
        playing = false;
        if(playPauseButton  != null)
            playPauseButton.setBackgroundResource(R.drawable.play);
    }
    @Override
    public void showPauseButton(){
        playing = true;
        if(playPauseButton  != null)
            playPauseButton.setBackgroundResource(R.drawable.pause);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            if(callback != null) {
                // Only user drags send command 138, converting the position from seconds to
                // milliseconds; dragging to 90 sends 90000.
                callback.sendCommand(138, progress*1000);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
