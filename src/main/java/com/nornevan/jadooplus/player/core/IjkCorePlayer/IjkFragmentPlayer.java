/*
 * Drives an IjkPlayerFragment through the BasePlayer calls. load adds the fragment, hidden, to the
 * given container and passes the stream type. attach shows the fragment and plays a link, and the
 * fragment reports back through onPlayerEvent, which forwards each event to callback. load has to
 * run before attach, since attach uses the fragment without a null check. stop, close, pause and
 * resume each send an event code after acting on the fragment, and destroy clears callback first
 * so close sends none.
 */
package com.nornevan.jadooplus.player.core.IjkCorePlayer;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.nornevan.jadooplus.player.core.BasePlayer;
import com.nornevan.jadooplus.player.core.IjkCorePlayer.callback.PlayerCallback;

/**
 * Plays streams in an IjkPlayerFragment hosted in the activity, and passes the fragment's events
 * on to its own callback.
 */
public class IjkFragmentPlayer extends BasePlayer implements PlayerCallback {

    private IjkPlayerFragment playerFragment = null;
    private int containerId = 0;

    public IjkFragmentPlayer(Context context) {
        super(context);
    }

    @Override
    public void initialize() {
    }

    /**
     * Adds the fragment to containerId, hidden until playback starts, unless it is added already.
     */
    private void createPlayerView() {
        // The fragment is made once and kept, so a load after close adds the same instance back to
        // the container.
        if (playerFragment == null) {
            playerFragment = new IjkPlayerFragment();
        }
        ((FragmentActivity) context).getSupportFragmentManager().executePendingTransactions();
        // Pending transactions are flushed just above so isAdded sees an add that was committed
        // but not yet run; without the flush the fragment could be added twice.
        if (!playerFragment.isAdded()) {
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(containerId, playerFragment, "ijkPlayer")
                    .hide(playerFragment).commit();
        }
    }

    @Override
    public void load(String type, int containerId) {
        this.containerId = containerId;
        createPlayerView();
        // The stream type decides whether the stream is live (no seek, 4 h limit).
        playerFragment.setVideoUrl(type);
    }

    @Override
    public void attach(String streamLink) {
        ((FragmentActivity) context).getSupportFragmentManager().executePendingTransactions();
        // The flush just before makes isVisible and isHidden current, so a fragment that load left
        // hidden is shown once.
        if (!playerFragment.isVisible() || playerFragment.isHidden()) {
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().show(playerFragment).commit();
        }
        playerFragment.setCallback(this);
        // rendered is reset for each new link, so onPlayerEvent marks the first frame of this
        // stream and not of the last one.
        playerFragment.rendered = false;
        playerFragment.play(streamLink);
    }

    @Override
    public void prepare() {
    }

    @Override
    public void seekTo(int position) {
        if (playerFragment != null) playerFragment.seekTo(position);
    }

    @Override
    public void forward(int amount) {
        if (playerFragment != null) playerFragment.seekForward(amount);
    }

    @Override
    public void rewind(int amount) {
        if (playerFragment != null) playerFragment.seekBackward(amount);
    }

    @Override
    public void stop() {
        if (playerFragment != null) playerFragment.stopPlayback();
        // Event 121 is sent even when no fragment exists.
        if (callback != null) callback.onPlayerEvent(121);
    }

    @Override
    public void close() {
        if (playerFragment != null) {
            playerFragment.release();
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().remove(playerFragment).commit();
        }
        // The fragment is released before it is removed, and it stays referenced so that a later
        // load can add it again.
        if (callback != null) callback.onPlayerEvent(97);
    }

    @Override
    public void destroy() {
        // Cleared first, so close() sends no event during destroy.
        callback = null;
        close();
        playerFragment = null;
        context = null;
    }

    @Override
    public int getCurrentPosition() {
        return (playerFragment != null) ? playerFragment.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return (playerFragment != null) ? playerFragment.getDuration() : 0;
    }

    @Override
    public void pause() {
        if (playerFragment != null) playerFragment.pause();
        if (callback != null) callback.onPlayerEvent(107);
    }

    @Override
    public void resume() {
        if (playerFragment != null) playerFragment.start();
        if (callback != null) callback.onPlayerEvent(157);
    }

    @Override
    public boolean isActive() {
        // isPlayingOrPaused runs first and is false while playerFragment is null, so the isHidden
        // call is never made on null.
        return isPlayingOrPaused() && !playerFragment.isHidden() && callback != null;
    }

    /**
     * True once the video is prepared: prepared (2), playing (3) or paused (4).
     */
    @Override
    public boolean isPlayingOrPaused() {
        int state = (playerFragment != null) ? playerFragment.getPlayerState() : 0;
        return state == 2 || state == 3 || state == 4;
    }

    @Override
    public boolean onBackPressed() {
        // The back press counts as handled only when a fragment exists and it reports the player
        // as supported.
        return playerFragment != null && playerFragment.isPlayerSupported();
    }

    @Override
    public void onPlayerEvent(int eventCode, Object... args) {
        // The first rendered frame ends the fragment's 60 s render check.
        if (eventCode == 120 && playerFragment != null) {
            playerFragment.rendered = true;
            if (playerFragment.renderTimeoutTimer != null) {
                playerFragment.renderTimeoutTimer.cancel();
                playerFragment.renderTimeoutTimer = null;
            }
        }
        // Every event, 120 included, is passed on after the render check with its args unchanged.
        if (callback != null) callback.onPlayerEvent(eventCode, args);
    }
}
