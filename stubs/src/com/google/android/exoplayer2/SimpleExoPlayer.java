// Stand-in for ExoPlayer 2's SimpleExoPlayer: a renderer that
// decodes nothing. After prepare it reports buffering, then tracks and ready, and once a surface
// view is set the video size and the first rendered frame; the position runs on
// SystemClock.uptimeMillis while playing, over a fixed 60 s length, and the end is reported.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.ArrayList;

public class SimpleExoPlayer implements Player, Player.VideoComponent {
    /**
     * Every source gets this length, whereas ExoPlayer reports the media's own duration.
     */
    static final long DURATION_MS = 60000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Player.DefaultEventListener> listeners = new ArrayList<Player.DefaultEventListener>();
    private final ArrayList<VideoListener> videoListeners = new ArrayList<VideoListener>();
    private SurfaceView surfaceView;
    private MediaSource source;
    private int state = 1;
    private boolean playWhenReady;
    private boolean tracksReported;
    private boolean firstFrameRendered;
    private long positionMs;
    private long clockStart = -1;

    private final Runnable readyTask = new Runnable() {
        public void run() {
            if (!tracksReported) {
                tracksReported = true;
                for (Player.DefaultEventListener l : new ArrayList<Player.DefaultEventListener>(listeners)) {
                    // Each source gets two track groups with nothing in them, whereas ExoPlayer
                    // reports the tracks the media holds.
                    l.onTracksChanged(new TrackGroupArray(2), new TrackSelectionArray(2));
                }
            }
            setState(3);
            renderFirstFrame();
        }
    };

    private final Runnable endTask = new Runnable() {
        public void run() {
            positionMs = DURATION_MS;
            clockStart = -1;
            setState(4);
        }
    };

    SimpleExoPlayer() {
    }

    /**
     * The source is never opened, so a bad URI still reaches ready and onPlayerError is never
     * called, whereas ExoPlayer loads the source and can fail.
     */
    public void prepare(MediaSource mediaSource) {
        source = mediaSource;
        positionMs = 0;
        clockStart = -1;
        tracksReported = false;
        firstFrameRendered = false;
        handler.removeCallbacks(endTask);
        handler.removeCallbacks(readyTask);
        setState(2);
        handler.post(readyTask);
    }

    public void release() {
        handler.removeCallbacks(readyTask);
        handler.removeCallbacks(endTask);
        listeners.clear();
        videoListeners.clear();
        source = null;
        surfaceView = null;
        state = 1;
        clockStart = -1;
    }

    public Player.VideoComponent getVideoComponent() {
        return this;
    }

    public void seekTo(long ms) {
        if (source == null) {
            return;
        }
        positionMs = Math.max(0, Math.min(ms, DURATION_MS));
        clockStart = -1;
        handler.removeCallbacks(endTask);
        for (Player.DefaultEventListener l : new ArrayList<Player.DefaultEventListener>(listeners)) {
            l.onPositionDiscontinuity(1);
        }
        setState(2);
        handler.post(readyTask);
    }

    public void setPlayWhenReady(boolean play) {
        boolean changed = playWhenReady != play;
        playWhenReady = play;
        if (changed && state != 1) {
            setState(state);
        }
    }

    public void addListener(Player.DefaultEventListener listener) {
        listeners.add(listener);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void stop(boolean reset) {
        handler.removeCallbacks(readyTask);
        handler.removeCallbacks(endTask);
        positionMs = reset ? 0 : getCurrentPosition();
        clockStart = -1;
        if (reset) {
            source = null;
        }
        setState(1);
    }

    public void removeListener(Player.DefaultEventListener listener) {
        listeners.remove(listener);
    }

    public long getDuration() {
        return source == null || state == 1 ? -9223372036854775807L : DURATION_MS;
    }

    public long getCurrentPosition() {
        long pos = positionMs;
        if (clockStart >= 0) {
            pos += SystemClock.uptimeMillis() - clockStart;
        }
        return Math.min(pos, DURATION_MS);
    }

    public void setVideoSurfaceView(SurfaceView view) {
        surfaceView = view;
        renderFirstFrame();
    }

    public void clearVideoSurfaceView(SurfaceView view) {
        if (surfaceView == view) {
            surfaceView = null;
        }
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    // The clock runs only while ready and playWhenReady; listeners hear every state report.
    private void setState(int newState) {
        positionMs = getCurrentPosition();
        clockStart = -1;
        handler.removeCallbacks(endTask);
        state = newState;
        if (state == 3 && playWhenReady) {
            clockStart = SystemClock.uptimeMillis();
            handler.postDelayed(endTask, DURATION_MS - positionMs);
        }
        for (Player.DefaultEventListener l : new ArrayList<Player.DefaultEventListener>(listeners)) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void renderFirstFrame() {
        if (firstFrameRendered || surfaceView == null || state != 3) {
            return;
        }
        firstFrameRendered = true;
        for (VideoListener l : new ArrayList<VideoListener>(videoListeners)) {
            // The size is a fixed 1280x720 with no rotation and square pixels for any source,
            // whereas ExoPlayer reports the decoded size.
            l.onVideoSizeChanged(1280, 720, 0, 1f);
        }
        for (VideoListener l : new ArrayList<VideoListener>(videoListeners)) {
            l.onRenderedFirstFrame();
        }
    }
}
