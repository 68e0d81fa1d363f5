/*
 * Holds one IjkMediaPlayer at a time and tracks it with currentState, the state reached, and
 * targetState, the state asked for. setVideoPath parses the path and calls openVideo. openVideo
 * releases any earlier player, hooks the listener classes up to this view, binds the surface and
 * starts async preparation. start, pause and seekTo act at once only from prepared onward; before
 * that they just record targetState or seekWhenPrepared. The fields are package-private, so the
 * listener classes and SurfaceCallback built here, all in this package, can reach them.
 */
package com.nornevan.jadooplus.player.core.IjkCorePlayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;

import com.nornevan.jadooplus.player.core.IjkCorePlayer.callback.PlayerEventListener;
import com.nornevan.jadooplus.player.core.IjkCorePlayer.render.DisplayAttacher;
import com.nornevan.jadooplus.player.core.IjkCorePlayer.render.SurfaceRenderView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video view around an ijkplayer media player. The player listeners of this package report to
 * eventListener. States: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5
 * completed.
 */
public class IjkVideoView extends FrameLayout {

    String logTag = "IjkVideoView";

    private Uri uri = null;

    int currentState = 0;
    /**
     * targetState keeps the last request (3 start, 4 pause) while the player is still preparing or
     * is being reopened.
     */
    int targetState = 0;
    int videoWidth = 0;
    int videoHeight = 0;
    /**
     * A seek asked for before preparation, in milliseconds; 0 means none is pending.
     */
    int seekWhenPrepared = 0;
    int bufferPercentage = 0;
    boolean surfaceAttached = false;

    IMediaPlayer mediaPlayer = null;
    MediaController mediaController = null;
    SurfaceRenderView renderView = null;
    DisplayAttacher playerAttacher = null;
    TextView infoView = null;

    IMediaPlayer.OnCompletionListener completionListener = null;
    IMediaPlayer.OnPreparedListener preparedListener = null;
    IMediaPlayer.OnInfoListener infoListener = null;
    PlayerEventListener eventListener = null;

    public IjkVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    private void initVideoView(Context context) {
        renderView = new SurfaceRenderView(context);
        renderView.setRenderCallback(new SurfaceCallback(this));
        addView(renderView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        // Shows timed text (subtitles) over the video.
        infoView = new TextView(context);
        addView(infoView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        currentState = 0;
        targetState = 0;
    }

    public void setEventListener(PlayerEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setMediaController(MediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
    }

    public void setVideoPath(String path) {
        uri = Uri.parse(path);
        // A new path drops any pending seek from the previous video.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Builds a new player for uri and prepares it. The surface is bound now if one exists, or by
     * SurfaceCallback once it is created.
     */
    void openVideo() {
        if (uri == null) {
            return;
        }
        // targetState is kept here, so a start or pause asked for earlier is still recorded for
        // the new player.
        releasePlayer(false);
        try {
            mediaPlayer = new IjkMediaPlayer();
            mediaPlayer.setOnPreparedListener(new PreparedListener(this));
            mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
            mediaPlayer.setOnCompletionListener(new CompletionListener(this));
            mediaPlayer.setOnErrorListener(new ErrorListener(this));
            mediaPlayer.setOnInfoListener(new InfoListener(this));
            mediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener(this));
            mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener(this));
            mediaPlayer.setOnTimedTextListener(new TimedTextListener(this));
            // The buffer percentage starts again at 0 for each new player.
            bufferPercentage = 0;
            mediaPlayer.setDataSource(uri.toString());
            // playerAttacher is null until a surface exists, and then the display is cleared here.
            attachDisplay(mediaPlayer, playerAttacher);
            // Set first, since the player may report prepared from within prepareAsync.
            currentState = 1;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Any failure sets both states to -1 and reports error what=1, extra=0 through an
            // ErrorListener; mediaPlayer may be null here if its constructor threw.
            currentState = -1;
            targetState = -1;
            new ErrorListener(this).onError(mediaPlayer, 1, 0);
        }
    }

    void attachDisplay(IMediaPlayer mp, DisplayAttacher holder) {
        if (mp == null) {
            return;
        }
        // With no holder the player gets no display, and surfaceAttached keeps its old value.
        if (holder == null) {
            mp.setDisplay(null);
            return;
        }
        mp.setDisplay(holder.getSurfaceHolder());
        surfaceAttached = true;
    }

    void detachDisplay() {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    private boolean isInPlaybackState() {
        // Playback calls act only from prepared (2) on; a missing player, error, idle and
        // preparing are all excluded.
        return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = 3;
        }
        // Set even when the player is not ready, so the request is recorded.
        targetState = 3;
    }

    public void pause() {
        // Only a player that is really playing gets paused, but targetState becomes 4 either way.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = 4;
        }
        targetState = 4;
    }

    /**
     * Restarts a paused player, or opens the video again when its player was released.
     */
    public void resume() {
        if (isInPlaybackState()) {
            start();
        } else {
            // The player is missing, idle, preparing or in error here, so a fresh player is built
            // from the last uri; openVideo returns at once if no path was ever set.
            openVideo();
        }
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            // A seek done now clears any pending one; before preparation only the latest position
            // asked for is kept.
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        // -1 rather than 0 marks a duration that is not yet known.
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            // Unlike releasePlayer, this calls stop before release and always clears targetState.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = 0;
            targetState = 0;
        }
    }

    public void releasePlayer(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = 0;
            if (clearTargetState) {
                targetState = 0;
            }
        }
    }

    public int getPlayerState() {
        return currentState;
    }

    /**
     * Writes currentState with no check on the value given.
     */
    public void setPlayerState(int state) {
        currentState = state;
    }
}
