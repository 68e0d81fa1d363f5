// Stand-in for ijkplayer's IjkMediaPlayer: a renderer that decodes nothing. After prepareAsync it
// posts onPrepared and the video size on the main Looper; start() plays, the position runs on
// SystemClock.uptimeMillis over a fixed 60 s length, the first frame is reported once a display
// is set, seekTo reports seek complete, and completion comes at the end.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /**
     * Every source reports this 60 s length, since nothing is decoded; ijkplayer reports the
     * media's own duration.
     */
    static final long DURATION_MS = 60000;

    /**
     * Callbacks always run on the main Looper, while ijkplayer uses the Looper of the thread that
     * created the player when that thread has one.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private boolean hasDisplay;
    private boolean prepared;
    private boolean playing;
    private boolean renderingReported;
    private long positionMs;
    private long clockStart = -1;

    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnBufferingUpdateListener onBufferingUpdate;
    private OnSeekCompleteListener onSeekComplete;
    private OnVideoSizeChangedListener onVideoSizeChanged;
    /**
     * Stored but never called: this stub raises no errors and no subtitle cues, unlike ijkplayer.
     */
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnTimedTextListener onTimedText;

    private final Runnable preparedTask = new Runnable() {
        public void run() {
            prepared = true;
            if (onBufferingUpdate != null) onBufferingUpdate.onBufferingUpdate(IjkMediaPlayer.this, 100);
            // The size is fixed at 1280x720 with square pixels for any source.
            if (onVideoSizeChanged != null) onVideoSizeChanged.onVideoSizeChanged(IjkMediaPlayer.this, 1280, 720, 1, 1);
            if (onPrepared != null) onPrepared.onPrepared(IjkMediaPlayer.this);
        }
    };

    private final Runnable renderingTask = new Runnable() {
        public void run() {
            if (playing && hasDisplay && !renderingReported) {
                renderingReported = true;
                if (onInfo != null) onInfo.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    };

    private final Runnable completionTask = new Runnable() {
        public void run() {
            positionMs = DURATION_MS;
            clockStart = -1;
            playing = false;
            if (onCompletion != null) onCompletion.onCompletion(IjkMediaPlayer.this);
        }
    };

    private final Runnable seekCompleteTask = new Runnable() {
        public void run() {
            if (onSeekComplete != null) onSeekComplete.onSeekComplete(IjkMediaPlayer.this);
        }
    };

    /**
     * Options are dropped here, where ijkplayer passes them on to its FFmpeg layer.
     */
    public void setOption(int category, String name, long value) {
    }

    public void setOption(int category, String name, String value) {
    }

    public void setDisplay(SurfaceHolder holder) {
        hasDisplay = holder != null;
        handler.post(renderingTask);
    }

    public void setSurface(Surface surface) {
        hasDisplay = surface != null;
        handler.post(renderingTask);
    }

    public void setDataSource(String path) throws IOException {
        dataSource = path;
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        // The context and headers are ignored; ijkplayer sends the headers with network requests.
        dataSource = uri.toString();
    }

    public void prepareAsync() {
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        handler.post(preparedTask);
    }

    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (positionMs >= DURATION_MS) {
            positionMs = 0;
        }
        playing = true;
        clockStart = SystemClock.uptimeMillis();
        handler.postDelayed(completionTask, DURATION_MS - positionMs);
        handler.post(renderingTask);
    }

    public void pause() {
        positionMs = getCurrentPosition();
        clockStart = -1;
        playing = false;
        handler.removeCallbacks(completionTask);
    }

    public void stop() {
        pause();
        prepared = false;
    }

    public void seekTo(long msec) {
        if (!prepared) {
            return;
        }
        positionMs = Math.max(0, Math.min(msec, DURATION_MS));
        if (playing) {
            clockStart = SystemClock.uptimeMillis();
            handler.removeCallbacks(completionTask);
            handler.postDelayed(completionTask, DURATION_MS - positionMs);
        }
        handler.post(seekCompleteTask);
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        long pos = positionMs;
        if (clockStart >= 0) {
            pos += SystemClock.uptimeMillis() - clockStart;
        }
        return Math.min(pos, DURATION_MS);
    }

    public long getDuration() {
        return prepared ? DURATION_MS : 0;
    }

    public int getVideoWidth() {
        return prepared ? 1280 : 0;
    }

    public int getVideoHeight() {
        return prepared ? 720 : 0;
    }

    public int getVideoSarNum() {
        return 1;
    }

    public int getVideoSarDen() {
        return 1;
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        dataSource = null;
        prepared = false;
        playing = false;
        renderingReported = false;
        positionMs = 0;
        clockStart = -1;
    }

    public void release() {
        reset();
        onPrepared = null;
        onCompletion = null;
        onBufferingUpdate = null;
        onSeekComplete = null;
        onVideoSizeChanged = null;
        onError = null;
        onInfo = null;
        onTimedText = null;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdate = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChanged = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    public void setOnTimedTextListener(OnTimedTextListener listener) {
        onTimedText = listener;
    }
}
