/*
 * Hosts an IjkVideoView inside a support Fragment and exposes play, pause, seek and stop controls,
 * reporting back through a PlayerCallback. play() sets the path, starts the view and arms a
 * 60-second start timer. Events from the view pass through eventListener, which on event 158 swaps
 * that timer for session and render timers. The lifecycle methods save the position on pause and
 * resume the view later, while detachVideo, stopPlayback and release tear playback down. play,
 * pause, start and seekTo dereference videoView directly, so onCreateView must have run first.
 */
package com.nornevan.jadooplus.player.core.IjkCorePlayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.player.core.IjkCorePlayer.callback.PlayerCallback;
import com.nornevan.jadooplus.player.core.IjkCorePlayer.callback.PlayerEventListener;

import java.util.Timer;

public class IjkPlayerFragment extends Fragment {
    /**
     * Receives every forwarded player event. release() sets it to null, and the timer runnables
     * check for null before using it.
     */
    PlayerCallback callback = null;
    private View rootView = null;
    IjkVideoView videoView = null;
    Context context = null;
    private RelativeLayout playerContainer = null;

    /**
     * True after detachVideo has removed the view from playerContainer. play() adds the view back
     * and clears this flag.
     */
    private boolean detached = false;

    /**
     * Lets onResume skip the first resume after the view is created and act only on later ones.
     * onDestroyView resets it.
     */
    private boolean resumedOnce = false;
    /**
     * Set by onPause so that repeated pauses don't overwrite savedPosition. Cleared at the end of
     * onResume.
     */
    private boolean paused = false;
    /**
     * onResume restarts the view only while this is false, and stopPlayback sets it to false.
     */
    private boolean started = false;
    /**
     * Derived in setVideoUrl: false for live URLs, which makes onPause save 0 instead of a
     * position.
     */
    private boolean seekable = false;
    private int savedPosition = 0;

    /**
     * One-shot timers. timeoutTimer expires unless event 158 cancels it within 60 s, sessionTimer
     * ends live sessions after four hours, and renderTimeoutTimer checks rendered after 60 s.
     */
    Timer timeoutTimer = null;
    Timer sessionTimer = null;
    Timer renderTimeoutTimer = null;

    /**
     * Read by RenderTimeoutRunnable, which reports an error if this is still false when the render
     * timer fires.
     */
    boolean rendered = false;
    /**
     * FragmentEventListener reads this to decide whether to start the live session timer.
     */
    String videoUrl;

    public int getCurrentPosition() {
        if(videoView != null) {
            return videoView.getCurrentPosition();
        }
        return 0;
    }

    public void seekTo(int resumePoint) {
        videoView.seekTo(resumePoint);
    }

    /**
     * The argument must be a PlayerCallback; any other type throws ClassCastException here.
     */
    public void setCallback(Object callBack) {
        this.callback = (PlayerCallback) callBack;
    }
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        // Example: a live URL gives seekable = false, so a pause and resume cycle restarts the
        // view without seeking.
        seekable = !DeviceUtils.isLiveType(this.videoUrl);
    }
    public int getDuration() {
        if (videoView != null) {
            return videoView.getDuration();
        }
        return 0;
    }

    /**
     * The offset is relative to the current position, in getCurrentPosition's units. For example,
     * position 10000 at current 5000 seeks to 15000.
     */
    public void seekForward(int position) {
        if (videoView != null) {
            videoView.seekTo(videoView.getCurrentPosition() + position);
        }
    }

    public void play(String videoURL) {
        // A null or empty URL skips playback and reports event 90 to the callback instead.
        if (videoURL != null && !videoURL.equalsIgnoreCase("")) {
            videoView.setMediaController(new MediaController(context));
            videoView.setVideoPath(videoURL);
            videoView.start();
            // Only one start timer is kept. A second play() before it fires or is cancelled reuses
            // the existing timer and does not restart the 60 s.
            if (timeoutTimer == null) {
                timeoutTimer = new Timer();
                timeoutTimer.schedule(new PlayStartTimeoutTask(this), 60000);
            }
            if (videoView != null) {
                videoView.setVisibility(View.VISIBLE);
                // A view removed by detachVideo must be added back to the container before it can
                // show again.
                if (detached) {
                    playerContainer.addView(videoView);
                    detached = false;
                }
            }
        } else {
            callback.onPlayerEvent(90, "Unable to play video");
        }
    }

    public void pause() {
        videoView.pause();
    }

    public void seekBackward(int position) {
        if (videoView != null) {
            videoView.seekTo(videoView.getCurrentPosition() - position);
        }
    }

    public void start() {
        videoView.resume();
    }

    /**
     * Returns 0 until the view exists.
     */
    public int getPlayerState() {
        int state = 0;
        if (videoView != null) {
            state = videoView.getPlayerState();
        }
        return state;
    }

    public boolean isPlayerSupported() {
        return true;
    }

    /**
     * Stops and releases the player, sets state 147 and removes the view from the layout. The
     * videoView reference is kept, so play() can reuse the view.
     */
    public void detachVideo() {
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.releasePlayer(true);
            videoView.setPlayerState(147);
            videoView.setVisibility(View.INVISIBLE);
            playerContainer.removeView(videoView);
            detached = true;
        }
    }

    /**
     * After detaching, reports event 93, clears started and savedPosition, and cancels the start
     * and session timers.
     */
    public void stopPlayback() {
        if(Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK)
            Logger.log(IjkPlayerFragment.class.getSimpleName(),"Player Stopped");
        detachVideo();
        if (callback != null) {
            callback.onPlayerEvent(93);
        }
        started = false;
        savedPosition = 0;
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (sessionTimer != null) {
            sessionTimer.cancel();
            sessionTimer = null;
        }
    }

    public void release() {
        // Runs stopPlayback first so that event 93 still reaches the callback before the callback
        // is cleared.
        stopPlayback();
        callback = null;
        rootView = null;
        playerContainer = null;
        detached = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    /**
     * Both onAttach overloads record the host as context, which onCreateView and the timer tasks
     * later cast to an activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Inflates the layout, keeps the screen on, wires eventListener into the video view and
     * registers a screen-on receiver. onDestroyView undoes the receiver and the screen flag.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ijk_player_layout, container, false);
        videoView = (IjkVideoView) rootView.findViewById(R.id.video_view);
        ((Activity) context).getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        playerContainer = (RelativeLayout) rootView.findViewById(R.id.activity_player);

        // eventListener is a field initializer, so it already exists when this runs.
        videoView.setEventListener(eventListener);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		screenReceiver = new ScreenOnReceiver(this);
		context.registerReceiver(screenReceiver, filter);
        // Event 91 reaches the callback here only if setCallback was called before the view was
        // created.
        if (callback != null) {
            callback.onPlayerEvent(91);
        }
        return rootView;
    }

    private ScreenOnReceiver screenReceiver;

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView. The null check stops a second call from
        // unregistering twice.
        if (screenReceiver != null) {
            context.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        super.onDestroyView();
        ((Activity) context).getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Resetting this means the first onResume after a recreated view is skipped again.
        resumedOnce = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(IjkPlayerFragment.class.getSimpleName(),"Player Paused");
        }
        try {
            // Only the first onPause of a cycle saves a position, because paused stays true until
            // onResume.
            if (!paused) {
                paused = true;
                if (videoView != null) {
                    // Live streams save 0, so onResume will not seek them.
                    if (seekable) {
                        savedPosition = videoView.getCurrentPosition();
                    } else {
                        savedPosition = 0;
                    }
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while pausing is reported as event 90 with the play_error text and does
            // not propagate.
            e.printStackTrace();
            if (callback != null) {
                callback.onPlayerEvent(90, (String) getResources().getText(R.string.play_error));
            }
        }
    }

    @Override
    public void onResume() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(IjkPlayerFragment.class.getSimpleName(),"Player resumed");
        }
        if (!resumedOnce) {
            resumedOnce = true;
        } else {
            if (callback != null) {
                // Event 149 goes to the callback on every later resume, before any restart
                // attempt.
                callback.onPlayerEvent(149);
            }
            try {
                if (!started) {
                    // If the screen-on flag is already set, a paused view is sought back to
                    // savedPosition and its visibility toggled before it resumes. Otherwise the
                    // flag is set and the view resumes directly. Example: seekable with
                    // savedPosition 42000 calls seekTo(42000) first.
                    if(screenReceiver.screenOnReceived) {
                        if (paused && videoView != null) {
                            if (seekable && savedPosition != 0) {
                                videoView.seekTo(savedPosition);
                            }
                            // toggle visibility so the surface is recreated
                            videoView.setVisibility(View.INVISIBLE);
                            videoView.setVisibility(View.VISIBLE);
                            videoView.resume();
                        }
                    } else {
                        screenReceiver.screenOnReceived = true;
                        videoView.resume();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onPlayerEvent(90, (String) getResources().getText(R.string.play_error));
                }
            }
        }
        // Cleared on every path, including the skipped first resume, so the next onPause saves a
        // fresh position.
        paused = false;
        super.onResume();
    }

    /**
     * Built during construction around this fragment, so all event handling shares this fragment's
     * timers and callback.
     */
    public PlayerEventListener eventListener = new FragmentEventListener(this);

}
