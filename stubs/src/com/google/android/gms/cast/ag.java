// Stand-in for Google Play services' RemoteMediaPlayer (obfuscated as cast.ag): the media session
// on the stand-in receiver. It plays what it is told without decoding: a load buffers, then plays
// (or stays paused), the position runs on SystemClock.uptimeMillis while playing, a buffered
// stream lasts 60 s and then goes idle (finished), a live one runs until stopped; every change
// is reported through the status and metadata listeners on the main Looper.
package com.google.android.gms.cast;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public class ag {
    static final long DURATION_MS = 60000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ar statusListener;
    private ao metadataListener;
    private w info;
    private boolean hasStatus;
    private int state = 1;
    private int idleReason;
    private long positionMs;
    private long clockStart = -1;

    private final Runnable statusTask = new Runnable() {
        public void run() {
            if (statusListener != null) statusListener.a();
        }
    };

    private final Runnable metadataTask = new Runnable() {
        public void run() {
            if (metadataListener != null) metadataListener.a();
        }
    };

    private final Runnable endTask = new Runnable() {
        public void run() {
            end(1);
        }
    };

    public ag() {
    }

    /** setOnStatusUpdatedListener */
    public void a(ar listener) {
        statusListener = listener;
    }

    /** setOnMetadataUpdatedListener */
    public void a(ao listener) {
        metadataListener = listener;
    }

    /** getNamespace */
    public String d() {
        return "urn:x-cast:com.google.cast.media";
    }

    /** getMediaInfo */
    public w c() {
        return info;
    }

    /** getMediaStatus */
    public ad b() {
        return hasStatus ? new ad(state, idleReason) : null;
    }

    /** getApproximateStreamPosition */
    public long a() {
        long pos = positionMs;
        if (clockStart >= 0) {
            pos += SystemClock.uptimeMillis() - clockStart;
        }
        return info != null && info.duration > 0 ? Math.min(pos, info.duration) : pos;
    }

    /** requestStatus */
    public PendingResult c(GoogleApiClient client) {
        check(client);
        hasStatus = true;
        handler.post(statusTask);
        return result(true);
    }

    /** load(client, mediaInfo, autoplay) */
    public PendingResult a(GoogleApiClient client, w mediaInfo, boolean autoplay) {
        return a(client, mediaInfo, autoplay, 0);
    }

    /** load(client, mediaInfo, autoplay, playPosition) */
    public PendingResult a(GoogleApiClient client, w mediaInfo, final boolean autoplay, final long playPosition) {
        check(client);
        handler.removeCallbacks(endTask);
        info = mediaInfo;
        info.duration = info.streamType == 2 ? -1 : DURATION_MS;
        positionMs = 0;
        clockStart = -1;
        idleReason = 0;
        set(4);
        final w loaded = mediaInfo;
        handler.post(new Runnable() {
            public void run() {
                if (info != loaded || state != 4) {
                    return;
                }
                positionMs = info.duration > 0 ? Math.max(0, Math.min(playPosition, info.duration)) : 0;
                set(autoplay ? 2 : 3);
                handler.post(metadataTask);
            }
        });
        return result(true);
    }

    /** play */
    public PendingResult a(GoogleApiClient client) {
        check(client);
        if (info == null || state == 1) {
            return result(false);
        }
        set(2);
        return result(true);
    }

    /** pause */
    public PendingResult b(GoogleApiClient client) {
        check(client);
        if (info == null || state == 1) {
            return result(false);
        }
        set(3);
        return result(true);
    }

    /** seek(client, position) */
    public PendingResult a(GoogleApiClient client, long position) {
        check(client);
        if (info == null || state == 1) {
            return result(false);
        }
        positionMs = info.duration > 0 ? Math.max(0, Math.min(position, info.duration)) : Math.max(0, position);
        set(state);
        return result(true);
    }

    // Ends the session: 1 finished, 2 canceled, 3 interrupted.
    void end(int reason) {
        handler.removeCallbacks(endTask);
        positionMs = a();
        clockStart = -1;
        idleReason = reason;
        state = 1;
        hasStatus = true;
        handler.post(statusTask);
    }

    private void set(int newState) {
        positionMs = a();
        clockStart = -1;
        handler.removeCallbacks(endTask);
        state = newState;
        hasStatus = true;
        if (state == 2) {
            clockStart = SystemClock.uptimeMillis();
            if (info.duration > 0) {
                handler.postDelayed(endTask, info.duration - positionMs);
            }
        }
        handler.post(statusTask);
    }

    private static void check(GoogleApiClient client) {
        if (client == null || !client.isConnected()) {
            throw new IllegalStateException("Not connected to a device");
        }
    }

    private static PendingResult result(final boolean success) {
        return new PendingResult(new an() {
            public Status getStatus() {
                return new Status(success ? 0 : 2100);
            }
        });
    }
}
