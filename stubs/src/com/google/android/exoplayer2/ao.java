// Stand-in for ExoPlayer 2's SimpleExoPlayer (obfuscated as exoplayer2.ao): a renderer that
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

public class ao implements ac, af {
    static final long DURATION_MS = 60000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<ad> listeners = new ArrayList<ad>();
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
                for (ad l : new ArrayList<ad>(listeners)) {
                    l.a(new TrackGroupArray(2), new TrackSelectionArray(2));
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

    ao() {
    }

    /** prepare */
    public void a(MediaSource mediaSource) {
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

    /** release */
    public void c() {
        handler.removeCallbacks(readyTask);
        handler.removeCallbacks(endTask);
        listeners.clear();
        videoListeners.clear();
        source = null;
        surfaceView = null;
        state = 1;
        clockStart = -1;
    }

    public af a() {
        return this;
    }

    public void a(long ms) {
        if (source == null) {
            return;
        }
        positionMs = Math.max(0, Math.min(ms, DURATION_MS));
        clockStart = -1;
        handler.removeCallbacks(endTask);
        for (ad l : new ArrayList<ad>(listeners)) {
            l.a(1);
        }
        setState(2);
        handler.post(readyTask);
    }

    public void a(boolean play) {
        boolean changed = playWhenReady != play;
        playWhenReady = play;
        if (changed && state != 1) {
            setState(state);
        }
    }

    public void a(ad listener) {
        listeners.add(listener);
    }

    public boolean b() {
        return playWhenReady;
    }

    public void b(boolean reset) {
        handler.removeCallbacks(readyTask);
        handler.removeCallbacks(endTask);
        positionMs = reset ? 0 : g();
        clockStart = -1;
        if (reset) {
            source = null;
        }
        setState(1);
    }

    public void b(ad listener) {
        listeners.remove(listener);
    }

    public long f() {
        return source == null || state == 1 ? -9223372036854775807L : DURATION_MS;
    }

    public long g() {
        long pos = positionMs;
        if (clockStart >= 0) {
            pos += SystemClock.uptimeMillis() - clockStart;
        }
        return Math.min(pos, DURATION_MS);
    }

    public void a(SurfaceView view) {
        surfaceView = view;
        renderFirstFrame();
    }

    public void b(SurfaceView view) {
        if (surfaceView == view) {
            surfaceView = null;
        }
    }

    public void a(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void b(VideoListener listener) {
        videoListeners.remove(listener);
    }

    // The clock runs only while ready and playWhenReady; listeners hear every state report.
    private void setState(int newState) {
        positionMs = g();
        clockStart = -1;
        handler.removeCallbacks(endTask);
        state = newState;
        if (state == 3 && playWhenReady) {
            clockStart = SystemClock.uptimeMillis();
            handler.postDelayed(endTask, DURATION_MS - positionMs);
        }
        for (ad l : new ArrayList<ad>(listeners)) {
            l.a(playWhenReady, state);
        }
    }

    private void renderFirstFrame() {
        if (firstFrameRendered || surfaceView == null || state != 3) {
            return;
        }
        firstFrameRendered = true;
        for (VideoListener l : new ArrayList<VideoListener>(videoListeners)) {
            l.onVideoSizeChanged(1280, 720, 0, 1f);
        }
        for (VideoListener l : new ArrayList<VideoListener>(videoListeners)) {
            l.onRenderedFirstFrame();
        }
    }
}
