/*
 * Drives playback through an ExoPlayerFragment placed in the hosting activity's fragment manager,
 * turning BasePlayer calls into fragment calls and numbered callback events. load records the URL
 * and container and adds the fragment hidden; attach then shows it and has it load the URL, so
 * attach does nothing before load has created the fragment. stop releases playback but keeps the
 * fragment, close also destroys and removes it, and destroy also drops the callback. Fragment
 * lifecycle events come back through a PlayerEventListener into handlePause and handleResume,
 * which share the paused flag.
 */
package com.nornevan.jadooplus.player.core.exoplayer;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.player.core.BasePlayer;
import com.nornevan.jadooplus.player.core.exoplayer.listener.ExoPlayerEventSink;

public class ExoCorePlayer extends BasePlayer {

    private ExoPlayerFragment playerFragment = null;
    private int containerId = 0;
    private String mediaUrl = null;
    /**
     * Set by handlePause and cleared by handleResume, so repeated fragment pause events call pause
     * only once until a resume event arrives.
     */
    private boolean paused = false;
    /**
     * One sink per player, handed to the fragment in initPlayerView so fragment events reach
     * handlePause, handleResume and the callback.
     */
    private ExoPlayerEventSink listener = new PlayerEventListener(this);

    public ExoCorePlayer(Context context) {
        super(context);
    }

    @Override
    public void initialize() { }

    @Override
    public void forward(int seconds) {
        if(Logger.mode == PlaybackAction.PLAY_BACK) Logger.log("ExoCorePlayer2", "Player forwarding to : " + seconds);
        if(playerFragment != null) {
            playerFragment.forward(seconds);
        }
    }

    @Override
    public void attach(String mediaUrl) {
        if(Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log("ExoCorePlayer2", "Attaching player " + mediaUrl + "\n");
        // A null or empty URL only produces error event 90 for the callback; no fragment is
        // touched.
        if(TextUtils.isEmpty(mediaUrl)) {
            if(callback != null) {
                callback.onPlayerEvent(90, "Error occurred while playing.");
            }
        } else {
            // The context must be a FragmentActivity here and a NornevanTVActivity below, or the
            // casts throw ClassCastException.
            FragmentActivity activity = (FragmentActivity) context;
            // Runs queued transactions, such as the hidden add from initPlayerView, because commit
            // is asynchronous and the visibility checks below need the applied state.
            activity.getSupportFragmentManager().executePendingTransactions();
            if(playerFragment != null) {
                if(Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log("ExoCorePlayer2", "Trying to attach Player View.");
                // A fragment that is not visible or still hidden is shown; loadUrl runs either
                // way, so attaching twice reloads the stream.
                if(!playerFragment.isVisible() || playerFragment.isHidden()) {
                    ((NornevanTVActivity)context).getSupportFragmentManager().beginTransaction().show(playerFragment).commit();
                } else {
                    if(Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log("ExoCorePlayer2", "Player View is already visible.");
                }
                playerFragment.loadUrl(mediaUrl);
            }
        }
    }

    @Override
    public void load(String mediaUrl, int containerId) {
        this.mediaUrl = mediaUrl;
        this.containerId = containerId;
        initPlayerView();
    }

    @Override
    public void prepare() { }

    @Override
    public void rewind(int seconds) {
        if(Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log("ExoCorePlayer2", "Player Rewinding by : " + seconds);
        if(playerFragment != null) {
            playerFragment.rewind(seconds);
        }
    }

    @Override
    public void stop() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log("ExoCorePlayer2", "Stopping Player.");
        if(playerFragment != null) {
            playerFragment.releasePlayer();
        }
        if(callback != null) {
            // Event 121 is sent even when no fragment exists.
            callback.onPlayerEvent(121);
        }
    }

    @Override
    public void seekTo(int seconds) {
        if(playerFragment != null) {
            playerFragment.seekTo(seconds);
        }
    }

    @Override
    public void close() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log("ExoCorePlayer2", "Closing Player.");
        // stop runs first so event 121 reaches the callback before destroy clears it.
        this.stop();
        if(playerFragment != null) {
            // Releases the ExoPlayer instance; the transaction then shows and removes the
            // fragment.
            playerFragment.destroy();
            ((NornevanTVActivity)context).getSupportFragmentManager().beginTransaction().show(playerFragment).remove(playerFragment).commit();
        }
        // Cleared so the next load builds a new fragment instead of reusing the removed one.
        playerFragment = null;
    }

    @Override
    public void destroy() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log("ExoCorePlayer2", "Destroying Player.");
        this.close();
        this.callback = null;
    }

    @Override
    public int getCurrentPosition() {
        // The fragment's long value is narrowed to int; 0 without a fragment, and the fragment
        // itself returns 0 until it is PLAYING or PAUSE.
        return playerFragment != null ? (int) playerFragment.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return playerFragment != null ? (int) playerFragment.getDuration() : 0;
    }

    @Override
    public void pause() {
        if(Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log("ExoCorePlayer2", "Pausing Video.");
        if(playerFragment != null) {
            playerFragment.pause();
        }
        if(callback != null) {
            // Event 107 is reported even when no fragment exists or the fragment ignored the
            // pause.
            callback.onPlayerEvent(107);
        }
    }

    @Override
    public void resume() {
        if(Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log("ExoCorePlayer2", "Pausing Video.");
        if(playerFragment != null) {
            playerFragment.play();
        }
        if(callback != null) {
            callback.onPlayerEvent(157);
        }
    }

    @Override
    public boolean isActive() {
        // False without a fragment; otherwise true in every fragment state except DESTROYED and
        // INIT.
        return playerFragment != null && playerFragment.isActive();
    }

    @Override
    public boolean onBackPressed() {
        if(Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log("ExoCorePlayer2", "Activity Back Pressed.");
        // The fragment returns true only when it has a listener, after sending it event 110.
        return playerFragment != null && playerFragment.onBackPressed();
    }

    private void initPlayerView() {
        if(Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log("ExoCorePlayer2", "%0A         EXO PLAYER LOGS START%0A------%0A" + "ExoPlayerFragment initialized");
        // An existing fragment is reused, so a second load only updates its URL and listener.
        if(playerFragment == null) {
            playerFragment = new ExoPlayerFragment();
        }
        playerFragment.setUrl(mediaUrl);
        // The add also hides the fragment, which attach shows later.
        if (!playerFragment.isAdded()) {
            if(Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log("ExoCorePlayer2", "Attempting to create and add Player View.");
            ((NornevanTVActivity) context).getSupportFragmentManager().beginTransaction().add(containerId, playerFragment, "ExoPlayer2Fragment").hide(playerFragment).commit();
        } else {
            if(Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log("ExoCorePlayer2", "Player View already added.");
        }
        playerFragment.setListener(listener);
    }

    // EVENT HANDLERS

    final void handlePause() {
        if(Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log("ExoCorePlayer2", "PlayerFragment Paused.");
        try {
            // Only the first pause event since the last resume calls pause, which also sends event
            // 107.
            if(!paused) {
                paused = true;
                pause();
            }
        } catch (Exception e){
            e.printStackTrace();
            if(callback != null) {
                callback.onPlayerEvent(90, context.getString(R.string.play_error));
            }
        }
    }

    final void handleResume() {
        if(Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log("ExoCorePlayer2", "PlayerFragment Resumed");
        // Cleared before the checks, so a later pause event is honoured even when nothing resumes
        // here.
        paused = false;
        // A fragment that is not visible is only marked visible. Example: visible starts false and
        // onBackPressed clears it, so the first resume event after creation or a back press just
        // sets visible to true and playback stays paused.
        if(playerFragment != null && playerFragment.visible) {
            try {
                if(!playerFragment.stopped) {
                    // If the screen receiver reports the screen off, its flag is set on before
                    // resuming; either way resume sends event 157.
                    if(!playerFragment.screenReceiver.screenOn) {
                        playerFragment.screenReceiver.screenOn = true;
                        resume();
                    } else {
                        resume();
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
                if(callback != null) {
                    callback.onPlayerEvent(90, context.getString(R.string.play_error));
                }
            }
        } else {
            if (playerFragment != null)
                playerFragment.visible = true;
        }
    }
}
