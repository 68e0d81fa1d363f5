/*
 * Plays streams inside the host activity through a VideoPlayerFragment and relays that fragment's
 * events to the BasePlayer callback. load must come first: it records the container id, adds the
 * fragment hidden through createPlayerView and hands it the token. attach then shows the fragment,
 * registers this object as its listener and starts play. Control methods forward to the fragment
 * when it exists, while stop and close also report events 121 and 97 to the callback. The context
 * must be a FragmentActivity, and every transaction call also casts it to NornevanTVActivity.
 */
package com.nornevan.jadooplus.player.core.fragment;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.player.core.BasePlayer;

public class FragmentPlayer extends BasePlayer implements PlayerListener {
    private static final String TAG = "AndroidCorePlayer";

    /**
     * Created lazily in createPlayerView and reused afterwards; close removes it from the manager
     * but keeps the reference, so the null checks below only matter before the first load.
     */
    private VideoPlayerFragment playerFragment = null;
    /**
     * Layout container the fragment is added into; zero until load sets it, and load sets it
     * before createPlayerView reads it.
     */
    private int containerId = 0;

    public FragmentPlayer(Context context) {
        super(context);
    }

    @Override
    public void initialize() {
    }

    /**
     * Pending transactions are flushed before isAdded is read, so a queued add or remove is
     * already applied and a second call cannot add the same fragment twice.
     */
    private void createPlayerView() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log(TAG, "Attempting to create Player View.");

        if (playerFragment == null)
            playerFragment = (VideoPlayerFragment) VideoPlayerFragment.getInstance();

        ((FragmentActivity) context).getSupportFragmentManager().executePendingTransactions();

        if (!playerFragment.isAdded()) {
            if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log(TAG, "Creating Player View.");

            if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log(TAG, "Adding VideoPlayerFragment");
            // Add the fragment to the container and keep it hidden until playback starts.
            ((NornevanTVActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(containerId, playerFragment, "videoPlayer")
                    .hide(playerFragment).commit();

        } else
            if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log(TAG, "Player View already created.");
    }

    /**
     * load must run first, because playerFragment is dereferenced here without a null check.
     */
    @Override
    public void attach(String streamLink) {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log(TAG, "Received Play Request Stream Link =`" + streamLink + "`.");
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log(TAG, "Attaching player");

        ((FragmentActivity) context).getSupportFragmentManager().executePendingTransactions();

        // The flush just above applies the hidden add from load, so this test sees the real state;
        // show is committed only when the fragment is hidden or not yet visible.
        if (playerFragment.isVisible() && !playerFragment.isHidden()) {
            if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log(TAG, "Player View is already visible.");
        } else {
            if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log(TAG, "Attempting to show Player View.");
            ((NornevanTVActivity) context).getSupportFragmentManager().beginTransaction().show(playerFragment).commit();
        }
        // The listener is set before play so that events raised while play runs already reach
        // onPlayerEvent.
        playerFragment.setListener(this);

        // Any exception from play is logged and then close runs, which removes the fragment and
        // reports event 97 instead of rethrowing.
        try {
            playerFragment.play(streamLink);
        } catch (Exception e) {
            e.printStackTrace();
            if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log(TAG, "An error occurred while attempting to play link: " + e.getMessage() + ".\nStream Link = `" + streamLink + "`.");
            close();
        }
    }

    /**
     * containerId is stored before createPlayerView because the add transaction uses it.
     */
    @Override
    public void load(String streamToken, int containerId) {
        this.containerId = containerId;
        createPlayerView();
        // The token is set on every load, including when the fragment was already added by an
        // earlier call.
        playerFragment.setToken(streamToken);
    }

    @Override
    public void prepare() {
    }

    @Override
    public void seekTo(int seconds) {
        // Like forward and rewind, the request is dropped silently when no fragment exists yet.
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log(TAG, "Seeking Video to : " + seconds);

        if (playerFragment != null) playerFragment.seekTo(seconds);
    }

    @Override
    public void forward(int seconds) {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log(TAG, "Forwarding Video To : " + seconds);

        if (playerFragment != null) playerFragment.seekForward(seconds);
    }

    @Override
    public void rewind(int seconds) {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log(TAG, "Rewinding Video by : " + seconds);

        if (playerFragment != null) playerFragment.seekBackward(seconds);
    }

    @Override
    public void setSource(String source) {
        // The source string is passed to the fragment as its referer.
        if (playerFragment != null) playerFragment.setReferer(source);
    }

    @Override
    public void stop() {
        // Playback stops but the fragment stays attached; event 121 is reported even when no
        // fragment exists.
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log(TAG, "Player Stop.");

        if (playerFragment != null) playerFragment.stopPlayback();
        if (callback != null) callback.onPlayerEvent(121);
    }

    @Override
    public void close() {
        // After removal, a later load re-adds the same instance, since createPlayerView finds it
        // not added.
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log(TAG, "Player Closing");
        if (playerFragment != null) {
            playerFragment.closePlayer();
            ((NornevanTVActivity) context).getSupportFragmentManager().beginTransaction().remove(playerFragment).commit();
        }
        // Event 97 is sent whether or not a fragment existed.
        if (callback != null) callback.onPlayerEvent(97);
    }

    @Override
    public void destroy() {
        // The callback is cleared first so the close below reports no event 97; context is cleared
        // last because close still casts it.
        callback = null;
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log(TAG, "Player Destroying");
        close();
        context = null;
    }

    @Override
    public int getCurrentPosition() {
        // -1 marks a missing fragment here, while getDuration returns 0 in the same case.
        return (playerFragment != null) ? playerFragment.getCurrentPosition() : -1;
    }

    @Override
    public int getDuration() {
        return (playerFragment != null) ? playerFragment.getDuration() : 0;
    }

    @Override
    public void pause() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log(TAG, "Pausing Video");

        if (playerFragment != null) playerFragment.pausePlayback();
    }

    @Override
    public void resume() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log(TAG, "Resuming Video");

        if (playerFragment != null) playerFragment.startPlayback();
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is shown, playback is active and a callback is set; after
        // destroy the cleared callback makes this false.
        return playerFragment != null && !playerFragment.isHidden() && playerFragment.isPlaybackActive() && this.callback != null;
    }

    @Override
    public boolean isPlayingOrPaused() {
        // Unlike isActive, this ignores whether the fragment is hidden and whether a callback is
        // set.
        return playerFragment != null && playerFragment.isPlaybackActive();
    }

    @Override
    public boolean onBackPressed() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log(TAG, "Back Pressed Received.");

        // Back is reported as handled only when the fragment exists and says it is seekable.
        return playerFragment != null && playerFragment.isSeekable();
    }

    /**
     * Every listed code except 111 is logged and then forwarded unchanged, with its args, to the
     * callback when one is set; 111 is only logged, and codes with no case are dropped.
     */
    @Override
    public void onPlayerEvent(int event, Object... args) {
        switch (event) {
            case 158:
                if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
                    Logger.log(TAG, "Player Prepared.");
                }
                if (callback != null) {
                    callback.onPlayerEvent(event, args);
                }
                break;

            case 111: // State change; the state code is in args[0].
                // args[0] must hold an Integer; the cast unboxes it, so an empty args array throws
                // ArrayIndexOutOfBoundsException and a null element throws NullPointerException.
                switch ((int) args[0]) {
                    case 136:
                        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
                            Logger.log(TAG, "Playing");
                        }
                        break;
                    // Its place among the cases does not change matching: it still catches only
                    // state codes other than 136, 144 and 142, and does nothing.
                    default:
                        break;

                    case 144:
                        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
                            Logger.log(TAG, "Buffering");
                        }
                        break;

                    case 142:
                        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
                            Logger.log(TAG, "Player is ready to start");
                        }
                        break;
                }
                break;

            case 120:
                if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
                    Logger.log(TAG, "Video has started to play and chrome cast button should now be shown.");
                }
                if (callback != null) {
                    callback.onPlayerEvent(event, args);
                }
                break;
            case 157:
                if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
                    Logger.log(TAG, "Player Playing.");
                }
                if (callback != null) {
                    callback.onPlayerEvent(event, args);
                }
                break;
            case 159:
                if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
                    Logger.log(TAG, "Player Loading.");
                }
                if (callback != null) {
                    callback.onPlayerEvent(event, args);
                }
                break;

            case 155:
                if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
                    Logger.log(TAG, "Player Buffering.");
                }
                if (callback != null) {
                    callback.onPlayerEvent(event, args);
                }
                break;

            case 107:
                if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
                    Logger.log(TAG, "Player Paused.");
                }
                if (callback != null) {
                    callback.onPlayerEvent(event, args);
                }
                break;

            case 96:
                if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
                    Logger.log(TAG, "Player Video Complete. ");
                }
                if (callback != null) {
                    callback.onPlayerEvent(event, args);
                }
                break;

            case 148:
                if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
                    Logger.log(TAG, "PlayerFragment Paused.");
                }
                if (callback != null) {
                    callback.onPlayerEvent(event, args);
                }
                break;

            case 149:
                if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
                    Logger.log(TAG, "PlayerFragment Resumed.");
                }
                if (callback != null) {
                    callback.onPlayerEvent(event, args);
                }
                break;

            case 156:
                if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
                    Logger.log(TAG, "Buffering completed in paused state.");
                }
                if (callback != null) {
                    callback.onPlayerEvent(event, args);
                }
                break;
            case 93:
                if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
                    Logger.log(TAG, "Player Stopping.");
                }
                if (callback != null) {
                    callback.onPlayerEvent(event, args);
                }
                break;

            case 90:
                if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
                    // args[0] is expected to carry the error detail and is concatenated into the
                    // log as is.
                    Logger.log(TAG, "Error in Playing Video: " + args[0]);
                }
                if (callback != null) {
                    callback.onPlayerEvent(event, args);
                }
                break;
        }
    }
}
