/*
 * Hosts a SimpleExoPlayer rendering into this fragment's SurfaceView and reports playback and
 * lifecycle happenings to an ExoPlayerEventSink as numbered events. loadUrl checks the URL, and
 * preparePlayer builds a DASH, SmoothStreaming, HLS or progressive source from the inferred type,
 * prepares and starts the player and arms a one-minute render timeout. playerState gates control:
 * seeks, play and pause act only in PLAYING or PAUSE, setPlayer moves to INIT and releasePlayer to
 * DESTROYED, with other states arriving through setState. onCreateView must run before any load,
 * since it creates the data-source factory, the handler and the surface.
 */
package com.nornevan.jadooplus.player.core.exoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.player.core.PlayerState;
import com.nornevan.jadooplus.player.core.exoplayer.listener.ExoPlayerEventSink;

import java.util.Timer;

public class ExoPlayerFragment extends Fragment {
    /**
     * Static, so all fragment instances share one meter; it feeds adaptive track selection and the
     * metered data-source factory.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    DefaultTrackSelector trackSelector;
    ExoPlayerEventSink listener = null;
    private DataSource.Factory dataSourceFactory;
    ScreenReceiver screenReceiver;
    TrackGroupArray mediaSource;

    /**
     * Cleared by onBackPressed, onDestroyView and destroy; ExoCorePlayer.handleResume reads it to
     * decide whether a resume event restarts playback.
     */
    boolean visible = false;
    /**
     * ExoCorePlayer.handleResume skips resuming while this is true.
     */
    boolean stopped = false;
    String url = null;
    /**
     * Starts DESTROYED; isPlayerReady and isActive are both derived from it.
     */
    PlayerState playerState = PlayerState.DESTROYED;

    /**
     * exoPlayer survives releasePlayer, while player is the instance bound to listeners and
     * surface and is null after a release.
     */
    private SimpleExoPlayer exoPlayer = null;
    private Player player = null;
    private SurfaceView surfaceView = null;
    private Handler handler = null;
    private Timer progressTimer = null;
    Timer timeoutTimer = null;
    /**
     * Non-null while the render timeout from preparePlayer is pending; releasePlayer cancels it.
     */
    private Timer renderTimeoutTask = null;

    boolean ready = false;
    SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
    private final ExoPlayerEventListener playerListener = new ExoPlayerEventListener(this);

    private MediaSource buildMediaSource(Uri livestreamUri, String overrideExtension, Handler handler, MediaSourceEventListener listener) {
        // An override extension, given without its dot, wins over the URI; preparePlayer passes
        // null, so the URI decides. Example: a path ending in .m3u8 infers 2 and builds an HLS
        // source, .mpd infers 0 for DASH.
        int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(livestreamUri)
                : Util.inferContentType("." + overrideExtension);

        MediaSource mediaSource;
        switch (type) {
            case 0:
                // DASH and SmoothStreaming fetch chunks through the metered dataSourceFactory but
                // load manifests through a separate factory without a bandwidth meter.
                mediaSource = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), buildDataSource(false))
                        .createMediaSource(livestreamUri, handler, listener);
                break;
            case 1:
                mediaSource = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory), buildDataSource(false))
                        .createMediaSource(livestreamUri, handler, listener);
                break;
            case 2:
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(livestreamUri, handler, listener);
                break;
            case 3:
                mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(livestreamUri, handler, listener);
                break;
            default:
                // Any other type throws IllegalStateException, which leaves preparePlayer and
                // loadUrl uncaught.
                throw new IllegalStateException("Unsupported type: " + type);
        }
        return mediaSource;
    }

    private DataSource.Factory buildDataSourceFactory(TransferListener bandwidthMeter) {
        // The transfer listener, possibly null, is given to both the outer factory and its HTTP
        // factory, whose user agent is built from the name StreamPlayer.
        return new DefaultDataSourceFactory(getContext().getApplicationContext(), bandwidthMeter,
                new DefaultHttpDataSourceFactory(Util.getUserAgent(getContext(),
                        "StreamPlayer"), bandwidthMeter));
    }

    private DataSource.Factory buildDataSource(boolean useBandwidthMeter) {
        return buildDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }

    void setState(PlayerState playerState) {
        this.playerState = playerState;
    }

    private void preparePlayer(String livestreamUrl) {
        // Built once and reused across loads until destroy clears it; createTrackSelector also
        // stores the selector in trackSelector.
        if (exoPlayer == null) {
            exoPlayer = ExoPlayerFactory.newSimpleInstance(createRenderersFactory(), createTrackSelector());
        }
        mediaSource = null;
        // Uses the main-looper handler created in onCreateView.
        MediaSource source = buildMediaSource(Uri.parse(livestreamUrl), null, handler, null);
        exoPlayer.prepare(source);
        // After releasePlayer nulled player, this rebinds listeners and surface to the kept
        // exoPlayer and resets the state to INIT.
        setPlayer(exoPlayer);
        exoPlayer.setPlayWhenReady(true);

        // Armed only if none is pending, so reloading does not stack timers; it fires once after
        // 60,000 ms unless releasePlayer cancels it.
        if(renderTimeoutTask == null) {
            renderTimeoutTask = new Timer();
            renderTimeoutTask.schedule(new RenderTimeoutTask(this), 1000*60);
        }

        // Event 155 carries the loading text once preparation has started.
        if(listener != null)
            listener.onEvent(155, (String) getResources().getText(R.string.loading));
    }

    private DefaultRenderersFactory createRenderersFactory() {
        return new DefaultRenderersFactory(getContext());
    }

    private DefaultTrackSelector createTrackSelector() {
        return trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter));
    }

    public long getCurrentPosition() {
        long position = 0;
        // Reports 0 until the state is PLAYING or PAUSE; each call also writes a debug log line.
        if (isPlayerReady() && player != null) {
            position = player.getCurrentPosition();
        }
        Log.d("ExoPlayer2Fragment", "Current Position : "+ position);
        return position;
    }

    public void seekTo(int seconds) {
        if (isPlayerReady()) {
            // playWhenReady is read before and restored after the seek, so a paused player stays
            // paused.
            boolean wasPlaying = player.getPlayWhenReady();
            player.seekTo(seconds);
            player.setPlayWhenReady(wasPlaying);
        }
    }

    public void setPlayer(Player player) {
        // Passing the already bound player does nothing, so its state is not reset to INIT.
        if(this.player != player) {
            if (this.player != null) {
                this.player.removeListener(playerListener);
                Player.VideoComponent oldVideoComponent = this.player.getVideoComponent();
                if (oldVideoComponent != null) {
                    oldVideoComponent.removeVideoListener(playerListener);
                    oldVideoComponent.clearVideoSurfaceView(surfaceView);
                }
            }
            this.player = player;
            if (player != null) {
                Player.VideoComponent newVideoComponent = player.getVideoComponent();
                if (newVideoComponent != null) {
                    newVideoComponent.setVideoSurfaceView(surfaceView);
                    newVideoComponent.addVideoListener(playerListener);
                }
                player.addListener(playerListener);
            }
            setState(PlayerState.INIT);
        }
    }

    public void setListener(Object listener) {
        // A non-null object that is not an ExoPlayerEventSink throws ClassCastException; null
        // clears the listener.
        this.listener = (ExoPlayerEventSink) listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // PLAYER FUNCTIONS

    public long getDuration() {
        return isPlayerReady() && player != null ? player.getDuration() : 0;
    }

    public void forward(int seconds) {
        // Adds seconds to the current position, truncated to int, and seeks there; rewind
        // subtracts the same way.
        if(isPlayerReady())
            seekTo((int)getCurrentPosition()+seconds);
    }

    public void loadUrl(String mediaUrl) {
        if(mediaUrl==null || mediaUrl.equalsIgnoreCase("") || !mediaUrl.startsWith("http://") && !mediaUrl.startsWith("https://")) {
            if(listener != null)
                listener.onEvent(90, "Unable to connect to server. Due to MalformedURLException.");
        } else {
            preparePlayer(mediaUrl);
        }
    }

    public void play() {
        if(isPlayerReady())
            player.setPlayWhenReady(true);
    }

    public void rewind(int seconds) {
        if(isPlayerReady())
            seekTo((int)getCurrentPosition()-seconds);
    }

    public void pause() {
        if(isPlayerReady())
            player.setPlayWhenReady(false);
        // The state becomes PAUSE even if the player was not ready, as long as a player exists,
        // and PAUSE counts as ready for later calls.
        if(player != null)
            setState(PlayerState.PAUSE);
    }

    public boolean isPlayerReady() {
        // PAUSE counts as ready, so seek, play and pause keep working while paused.
        return playerState == PlayerState.PLAYING || playerState == PlayerState.PAUSE;
    }

    public boolean isActive() {
        // Every state except DESTROYED and INIT counts as active, PAUSE included.
        return !(playerState == PlayerState.DESTROYED || playerState == PlayerState.INIT);
    }

    /**
     * Detaches listeners and the surface and cancels every timer, but keeps exoPlayer and its
     * trackSelector for the next preparePlayer. Always ends in DESTROYED.
     */
    public void releasePlayer() {
        ready = false;

        if (progressTimer != null) { // Makes sure that the timer is cancelled
            progressTimer.cancel();
            progressTimer = null;
        }

        if(player != null) {
            player.removeListener(playerListener);
            Player.VideoComponent oldVideoComponent = player.getVideoComponent();
            if(oldVideoComponent != null) {
                oldVideoComponent.removeVideoListener(playerListener);
                oldVideoComponent.clearVideoSurfaceView(surfaceView);
            }
            // stop(true) also resets position and media source, so the next preparePlayer starts
            // fresh.
            player.stop(true);
        }

        if(surfaceView!=null) {
            surfaceView.setVisibility(View.INVISIBLE);
            surfaceView.setVisibility(View.VISIBLE);
        }

        if(timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if(renderTimeoutTask != null) {
            renderTimeoutTask.cancel();
            renderTimeoutTask = null;
        }
        setState(PlayerState.DESTROYED);
        player = null;
    }

    public void destroy() {
        releasePlayer();
        if(exoPlayer != null) {
            // Only here is the ExoPlayer instance released; nulling it makes the next
            // preparePlayer build a new one with a new track selector.
            exoPlayer.release();
        }
        exoPlayer = null;
        trackSelector = null;
        // Until onCreateView runs again, a newly bound player gets no video surface.
        surfaceView = null;
        // Without a listener no further events go out, including the lifecycle events 148 and 149.
        listener = null;
        visible = false;
        stopped = false;
    }

    public boolean onBackPressed() {
        boolean retValue = false;
        visible = false;
        if(listener != null) {
            listener.onEvent(110);
            // True only when a listener received event 110; otherwise the back press is left to
            // the caller.
            retValue = true;
        }
        return retValue;
    }

    // ACTIVITY

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The receiver tracks screen on and off; it is unregistered in onDestroyView, and
        // ExoCorePlayer.handleResume reads its screenOn flag.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new ScreenReceiver(this);
        getActivity().registerReceiver(screenReceiver, filter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.exoplayer_activity, container, false);

        surfaceView = (SurfaceView) rootView.findViewById(R.id.surface_view);
        // Keeps the screen on while the player view exists; onDestroyView clears the flag.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        surfaceView.getHolder().addCallback(surfaceCallback);

        // Each new view resets the state to DESTROYED.
        setState(PlayerState.DESTROYED);
        // The metered factory for media and chunk loading, built here because it needs a Context.
        dataSourceFactory = buildDataSource(true);
        handler = new Handler(Looper.getMainLooper());
        if(this.listener != null)
            this.listener.onEvent(91);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Skipped without an activity; nulled so a second onDestroyView does not unregister twice.
        if(screenReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroyView();
        this.visible = false;
    }

    @Override
    public void onPause() {
        // Event 148 goes out before super.onPause, while onResume sends 149 after super.onResume;
        // PlayerEventListener turns them into handlePause and handleResume.
        if(this.listener != null) {
            this.listener.onEvent(148);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(this.listener != null) {
            this.listener.onEvent(149);
        }
    }
}
