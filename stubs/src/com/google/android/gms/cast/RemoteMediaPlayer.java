// Stand-in for Google Play services' RemoteMediaPlayer: the media session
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
import com.google.android.gms.common.api.Result;

public class RemoteMediaPlayer {
    static final long DURATION_MS = 60000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnStatusUpdatedListener statusListener;
    private OnMetadataUpdatedListener metadataListener;
    private MediaInfo info;
    private boolean hasStatus;
    private int state = 1;
    private int idleReason;
    private long positionMs;
    private long clockStart = -1;

    private final Runnable statusTask = new Runnable() {
        public void run() {
            if (statusListener != null) statusListener.onStatusUpdated();
        }
    };

    private final Runnable metadataTask = new Runnable() {
        public void run() {
            if (metadataListener != null) metadataListener.onMetadataUpdated();
        }
    };

    private final Runnable endTask = new Runnable() {
        public void run() {
            end(1);
        }
    };

    public RemoteMediaPlayer() {
    }

    public void setOnStatusUpdatedListener(OnStatusUpdatedListener listener) {
        statusListener = listener;
    }

    public void setOnMetadataUpdatedListener(OnMetadataUpdatedListener listener) {
        metadataListener = listener;
    }

    public String getNamespace() {
        return "urn:x-cast:com.google.cast.media";
    }

    public MediaInfo getMediaInfo() {
        return info;
    }

    public MediaStatus getMediaStatus() {
        return hasStatus ? new MediaStatus(state, idleReason) : null;
    }

    public long getApproximateStreamPosition() {
        long pos = positionMs;
        if (clockStart >= 0) {
            pos += SystemClock.uptimeMillis() - clockStart;
        }
        return info != null && info.duration > 0 ? Math.min(pos, info.duration) : pos;
    }

    public PendingResult requestStatus(GoogleApiClient client) {
        check(client);
        hasStatus = true;
        // The reply here is a status update posted at once from local state, whereas the real call
        // asks the receiver and waits for its answer.
        handler.post(statusTask);
        return result(true);
    }

    public PendingResult load(GoogleApiClient client, MediaInfo mediaInfo, boolean autoplay) {
        return load(client, mediaInfo, autoplay, 0);
    }

    public PendingResult load(GoogleApiClient client, MediaInfo mediaInfo, final boolean autoplay, final long playPosition) {
        check(client);
        handler.removeCallbacks(endTask);
        info = mediaInfo;
        // Writes the duration into the caller's own MediaInfo, which getMediaInfo then returns,
        // whereas the real player takes its media info from the receiver's status.
        info.duration = info.streamType == 2 ? -1 : DURATION_MS;
        positionMs = 0;
        clockStart = -1;
        idleReason = 0;
        set(4);
        final MediaInfo loaded = mediaInfo;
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

    public PendingResult play(GoogleApiClient client) {
        check(client);
        if (info == null || state == 1) {
            return result(false);
        }
        set(2);
        return result(true);
    }

    public PendingResult pause(GoogleApiClient client) {
        check(client);
        if (info == null || state == 1) {
            return result(false);
        }
        set(3);
        return result(true);
    }

    public PendingResult seek(GoogleApiClient client, long position) {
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
        positionMs = getApproximateStreamPosition();
        clockStart = -1;
        idleReason = reason;
        state = 1;
        hasStatus = true;
        handler.post(statusTask);
    }

    private void set(int newState) {
        positionMs = getApproximateStreamPosition();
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
        return new PendingResult(new MediaChannelResult() {
            public Status getStatus() {
                return new Status(success ? 0 : 2100);
            }
        });
    }

    // Stand-in for Google Play services' RemoteMediaPlayer.MediaChannelResult.
    public interface MediaChannelResult extends Result {
    }

    // Stand-in for Google Play services' RemoteMediaPlayer.OnMetadataUpdatedListener.
    public interface OnMetadataUpdatedListener {
        void onMetadataUpdated();
    }

    // Stand-in for Google Play services' RemoteMediaPlayer.OnStatusUpdatedListener.
    public interface OnStatusUpdatedListener {
        void onStatusUpdated();
    }
}
