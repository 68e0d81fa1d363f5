/*
 * Adapts the BasePlayer controls to the shared YoutubeFragment. Each control call is forwarded to
 * the fragment when one exists. The fragment's events arrive through onEvent and are passed on to
 * callback under the same codes. The container id must be stored through fastForward before
 * setPlaylist, because showPlayer adds the fragment to that container and close hides it. destroy
 * ends the session and drops the fragment, context and callback.
 */
package com.nornevan.jadooplus.player.core.youtube;

import android.content.Context;
import android.view.View;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.player.core.BasePlayer;

import java.util.List;

public class YoutubeCorePlayer extends BasePlayer implements YoutubeEventListener {

    private int containerId = 0;
    /**
     * Set by the first showPlayer and kept across close, so the next setPlaylist reuses it; only
     * destroy clears it.
     */
    private YoutubeFragment fragment;


    public YoutubeCorePlayer(Context context) {
        super(context);
    }

    @Override
    public void initialize() {
        // setPlaying(false) asks the fragment's player to leave fullscreen.
        if (this.fragment != null) {
            this.fragment.setPlaying(false);
        }

    }

    @Override
    public void setPlaylist(List videoIds, int playlistIndex) {
        this.showPlayer(videoIds, playlistIndex);
    }

    @Override
    public void prepare() {
        if (this.fragment != null) {
            this.fragment.setPlaying(true);
        }
    }

    @Override
    public void stop() {
        if (this.fragment != null) {
            this.fragment.releasePlayer();
        }
    }

    @Override
    public void seekTo(int time) {
        if (this.fragment != null) {
            this.fragment.seekTo(time);
        }
    }

    @Override
    public void close() {
        // stop runs first because fragment.reset drops the player reference without releasing it,
        // so releasePlayer must see the player before that.
        this.stop();
        if (this.fragment != null) {
            this.fragment.reset();
            PlaybackState.activity.findViewById(this.containerId).setVisibility(View.GONE);
            ((NornevanTVActivity)context).getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }

        // The shared container view is hidden even when no fragment was ever created.
        PlaybackState.activity.findViewById(R.id.youtubePlayerFragmentContainer).setVisibility(View.GONE);
    }

    @Override
    public void fastForward(int containerId) {
        // Only records the container id used by showPlayer and close; playback is untouched.
        this.containerId = containerId;
    }

    @Override
    public void destroy() {
        // close runs first, while context and fragment are still set, because it needs both.
        this.close();
        this.fragment = null;
        this.containerId = 0;
        this.callback = null;
        this.context = null;
    }

    @Override
    public void pause() {
        if (this.fragment != null) {
            this.fragment.pausePlayer();
        }

    }

    @Override
    public void resume() {
        if (this.fragment != null) {
            this.fragment.resumePlayer();
        }
    }

    @Override
    public boolean isActive() {
        // isInitializing stays true from the start of loading until the fragment is stopped,
        // released, reset or errors, so a hidden fragment or a missing callback reads as inactive.
        return this.fragment != null && !this.fragment.isHidden() && this.fragment.isInitializing() && this.callback != null;
    }

    @Override
    public boolean onBackPressed() {

        boolean rc = false;
        // Back is consumed only during an active session: onPlaybackStopped clears initializing
        // and sends 116, which onEvent forwards, so a second press returns false.
        if ((this.fragment != null) && (this.fragment.isInitializing())) {
            this.fragment.onPlaybackStopped();
            rc = true;
        }

        return rc;
    }

    /**
     * Adds the YouTube fragment to its container if needed and loads the playlist into it.
     */
    private void showPlayer(List videoId, int index) {
        try {
            // An attached fragment only needs the new playlist; loadVideos reloads directly when
            // its player is ready.
            if (this.fragment != null && this.fragment.isAdded()) {
                if (fragment.isAdded()) {
                    this.fragment.loadVideos(this.context, this, videoId, index);
                }
            } else {
                if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK)
                    Logger.log("YouTubeCorePlayer", "youtubePlayerFragment initialized");

                if (this.fragment == null) {
                    // getInstance hands out one shared YoutubeFragment, so a player recreated
                    // after destroy gets the same fragment object back.
                    this.fragment = (YoutubeFragment) YoutubeFragment.getInstance();
                }

                ((NornevanTVActivity) this.context).findViewById(R.id.youtubePlayerFragmentContainer).setVisibility(View.VISIBLE);

                if (!fragment.isAdded())
                    ((NornevanTVActivity) this.context).getSupportFragmentManager().beginTransaction().add(this.containerId, this.fragment, "YoutubePlayer").commit();

                this.fragment.loadVideos(this.context, this, videoId, index);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.callback != null) {
                this.callback.onPlayerEvent(117, "Unable to Load Youtube Player");
            }
        }
    }

    @Override
    public void onEvent(int event, Object... data) {
        // Codes 119, 118 and 110 are forwarded only when callback is set, while 114 to 117 call it
        // directly and so need it set; unlisted codes are dropped.
        switch (event) {
            case 119:
                if (callback != null) {
                    callback.onPlayerEvent(119);
                }
                break;

            case 118:
                if (callback != null) {
                    callback.onPlayerEvent(118, data);
                }
                break;

            case 110:
                if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK)
                    Logger.log("YouTubeCorePlayer", "YouTube Player Playlist Ended.");
                if (callback != null) {
                    callback.onPlayerEvent(110);
                }
                break;

            case 114:
                this.callback.onPlayerEvent(114, data);
                break;

            case 115:
                this.callback.onPlayerEvent(115, data);
                break;

            case 117:
                // With logging on, 117 needs at least one payload item, since data[0] is read.
                if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK)
                    Logger.log("YouTubeCorePlayer", "YouTube Player Error with Code :  " + data[0]);
                this.callback.onPlayerEvent(117, data);
                break;

            case 116:
                if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK)
                    Logger.log("YouTubeCorePlayer", "YouTube Player Stopped");
                this.callback.onPlayerEvent(116, data);
                break;
        }
    }
}
