/*
 * Wraps the YouTube Android Player in one shared fragment. loadVideos stores the playlist and
 * either loads it into the ready player or starts initialization, after which
 * onInitializationSuccess loads it and registers this object for fullscreen, state and playlist
 * callbacks. Player callbacks become numeric events for a single YoutubeEventListener. The parent
 * view switches between full size and a small draggable box at the bottom right, tracked by
 * fullscreen (true while small). A 500 ms timer re-hides system UI when it reappears. initializing
 * marks an active session, and reset clears all per-session state.
 */
package com.nornevan.jadooplus.player.core.youtube;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.DragListener;
import com.nornevan.jadooplus.dialog2.DragTouchHelper;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.dialog2.PlaybackState;

import java.util.List;
import java.util.Timer;

public class YoutubeFragment extends YouTubePlayerSupportFragment
        implements View.OnSystemUiVisibilityChangeListener,YouTubePlayer.OnFullscreenListener,
        YouTubePlayer.OnInitializedListener,YouTubePlayer.PlayerStateChangeListener,
        YouTubePlayer.PlaylistEventListener,DragListener {

    /**
     * Created lazily by getInstance and never cleared here, so after reset the same instance is
     * handed out again.
     */
    private static YoutubeFragment instance = null;
    /**
     * Set by loadVideos and read for resources and by YoutubeTimerTask, which casts it to
     * NornevanTVActivity; reset sets it to null.
     */
    Context context;
    private YouTubePlayer youTubePlayer = null;
    private YoutubeEventListener listener = null;
    /**
     * Set true when initialization starts and left true after success; cleared by errors, failure,
     * releasePlayer, onPlaybackStopped and reset.
     */
    private boolean initializing = false;
    /**
     * Position in ms saved by pausePlayer and onPause, and sought to by resumePlayer.
     */
    private int savedPosition = 0;
    private boolean suspended = false;
    private Timer hideTimer = null;
    /**
     * Exists only while the small box is shown; touches reach it through dispatchTouch.
     */
    private DragTouchHelper fullscreenHelper = null;
    /**
     * True while the small bottom-right box is active; only showSqueezedPlayer and
     * exitSqueezedPlayer change it.
     */
    boolean fullscreen = false;

    /**
     * The same list object the caller passed in, cleaned in place by sanitizeIds.
     */
    private List videoIds;
    private int playlistIndex;
    /**
     * Set when onFullscreen arrives while the fragment is not resumed; onResume then calls
     * setPlaying(true).
     */
    private boolean pendingPlay = false;
    private boolean wasPlayingOnPause = false;

    /**
     * Index in videoIds of the last loaded video, reported with event 118 when a video ends.
     */
    private int selectedIndex = 0;

    /**
     * Removes null and empty entries from the given list in place; e.g. [a, "", null, b] becomes
     * [a, b] by removing at index 1 twice. Every entry must be a String or the cast throws, and a
     * list left empty gets the single entry "1".
     */
    private List sanitizeIds(List videoIds) {
        for (int i = 0; i < videoIds.size(); i++) {
            if (videoIds.get(i) == null || ((String) videoIds.get(i)).equalsIgnoreCase("")) {
                videoIds.remove(i);
                // the next entry has shifted into this index
                i--;
            }
        }

        if (videoIds.isEmpty()) {
            videoIds.add("1");
        }

        return videoIds;
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onAdStarted() {

    }

    @Override
    public void onLoaded(String videoId){
        // The whole list is scanned, so with duplicate ids the last match wins; an id not in the
        // list leaves selectedIndex unchanged.
        for(int i=0; i<videoIds.size();i++){
            String id = (String) videoIds.get(i);
            if(id.equalsIgnoreCase(videoId))
                selectedIndex = i;
        }
    }

    @Override
    public void onVideoStarted() {
        if (listener != null) {
            listener.onEvent(119);
        }
    }

    @Override
    public void onVideoEnded() {
        if (listener != null) {
            listener.onEvent(118, selectedIndex);
        }
    }

    @Override
    public void onFullscreen(boolean enabled) {
        // enabled switches to full size and disabled to the small box; while not resumed, the
        // requested value is dropped and only pendingPlay is set.
        if (isResumed()) {
            if (enabled) {
                exitSqueezedPlayer();
            } else {
                showSqueezedPlayer();
            }
        } else {
            pendingPlay = true;
        }
    }

    @Override
    public void onPrevious() {
        // Reloads the whole list from 0 ms after moving the stored index down by one; onNext moves
        // it up by one.
        if (youTubePlayer != null)
            youTubePlayer.loadVideos(videoIds, --playlistIndex, 0);
    }

    @Override
    public void onNext() {
        if (youTubePlayer != null)
            youTubePlayer.loadVideos(videoIds, ++playlistIndex, 0);
    }

    @Override
    public void onPlaylistEnded() {
        if (listener != null) {
            listener.onEvent(110);
        }
    }

    public void loadVideos(Context context, Object listener, List videoIds, int index) {
        // context is stored before the listener check, so a rejected listener still leaves the new
        // context set.
        this.context = context;

        if (listener instanceof YoutubeEventListener) {
            this.listener = (YoutubeEventListener) listener;
        } else {
            throw new ClassCastException("Unable to cast playerEventListener to OnYoutubeVideoFragmentEvent.");
        }

        this.videoIds = videoIds;
        this.playlistIndex = index;

        // Direct reload needs an active session and a player; otherwise initialization starts and
        // onInitializationSuccess loads the stored list and index. A call between the start of
        // initialization and its success also lands here and starts it again.
        if (initializing && youTubePlayer != null) {
            youTubePlayer.loadVideos(sanitizeIds(videoIds), index, 0);
        } else {
            this.initializing = true;
            this.initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    public void dispatchTouch(MotionEvent event) {
        // Touches drive dragging only while the small box is shown.
        if (fullscreenHelper != null && fullscreen) {
            fullscreenHelper.onTouchEvent(event);
        }
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason result) {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK)
            Logger.log("YTPlayerFragment", "YouTube Player Error with Code :  " + result.toString());

        // The layout returns to full size before the error is reported.
        exitSqueezedPlayer();
        // Each reason goes out as event 117 with its enum name and a localized text, e.g.
        // NETWORK_ERROR sends "NETWORK_ERROR: " followed by yt_network_error; unlisted reasons use
        // yt_unknown.
        if (result == YouTubePlayer.ErrorReason.AUTOPLAY_DISABLED) {
            if (listener != null)
                listener.onEvent(117, result.toString() + ": " + context.getResources().getText(R.string.yt_auto_disable));
        } else if (result == YouTubePlayer.ErrorReason.EMPTY_PLAYLIST) {
            if (listener != null)
                listener.onEvent(117, result.toString() + ": " + context.getResources().getText(R.string.yt_empty_playlist));
        } else if (result == YouTubePlayer.ErrorReason.INTERNAL_ERROR) {
            if (listener != null)
                listener.onEvent(117, result.toString() + ": " + context.getResources().getText(R.string.yt_internal_error));
        } else if (result == YouTubePlayer.ErrorReason.NETWORK_ERROR) {
            if (listener != null)
                listener.onEvent(117, result.toString() + ": " + context.getResources().getText(R.string.yt_network_error));
        } else if (result == YouTubePlayer.ErrorReason.NOT_PLAYABLE) {
            if (listener != null)
                listener.onEvent(117, result.toString() + ": " + context.getResources().getText(R.string.yt_not_playable));
        } else if (result == YouTubePlayer.ErrorReason.PLAYER_VIEW_TOO_SMALL) {
            if (listener != null)
                listener.onEvent(117, result.toString() + ": " + context.getResources().getText(R.string.yt_player_too_small));
        } else if (result == YouTubePlayer.ErrorReason.UNAUTHORIZED_OVERLAY) {
            if (listener != null)
                listener.onEvent(117, result.toString() + ": " + context.getResources().getText(R.string.yt_unauthorize_overlay));
        } else if (result == YouTubePlayer.ErrorReason.UNEXPECTED_SERVICE_DISCONNECTION) {
            if (listener != null)
                listener.onEvent(117, result.toString() + ": " + context.getResources().getText(R.string.yt_unexpected_service_connection));
        } else if (result == YouTubePlayer.ErrorReason.UNKNOWN) {
            if (listener != null)
                listener.onEvent(117, result.toString() + ": " + context.getResources().getText(R.string.yt_unknown));
        } else if (result == YouTubePlayer.ErrorReason.USER_DECLINED_HIGH_BANDWIDTH) {
            if (listener != null)
                listener.onEvent(117, result.toString() + ": " + context.getResources().getText(R.string.yt_user_decline_high_bandwidth));
        } else if (result == YouTubePlayer.ErrorReason.USER_DECLINED_RESTRICTED_CONTENT) {
            if (listener != null)
                listener.onEvent(117, result.toString() + ": " + context.getResources().getText(R.string.yt_user_decline_restricted_content));
        } else {
            if (listener != null)
                listener.onEvent(117, result.toString() + ": " + context.getResources().getText(R.string.yt_unknown));
        }

        DeviceUtils.exitImmersiveMode(PlaybackState.activity);
        // Clearing this makes the next loadVideos start a fresh initialization.
        initializing = false;
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Reported as 117 with a fixed text; the result detail is not passed on.
        if (listener != null)
            listener.onEvent(117, "Unable to Initialize YouTube Player.");

        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log("YTPlayerFragment", "YouTubeInitialization Failed");
        }

        exitSqueezedPlayer();
        this.initializing = false;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean restored) {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log("YTPlayerFragment", "YouTubeInitialization success");
        }

        youTubePlayer = player;
        // The list is cleaned in place before loading, so videoIds and selectedIndex refer to the
        // cleaned list.
        youTubePlayer.loadVideos(sanitizeIds(videoIds), playlistIndex, 0);

        youTubePlayer = player;
        youTubePlayer.setFullscreenControlFlags(8);
        // Player fullscreen is requested only when the small box is not shown.
        youTubePlayer.setFullscreen(!fullscreen);
        youTubePlayer.setOnFullscreenListener(this);
        youTubePlayer.setShowFullscreenButton(true);
        youTubePlayer.setPlayerStateChangeListener(this);
        youTubePlayer.setPlaylistEventListener(this);

        // Without a parent view, system UI changes are not observed and the hide timer is never
        // started from here.
        if (getParentView() != null) {
            getParentView().setOnSystemUiVisibilityChangeListener(this);
        } else {
            Log.w("YTPlayerFragment", "OnSystemUiVisibilityChangeListener not set. getParentView() returned null.");
        }

        // Full size hides the system bars, while the small box draws the player without controls.
        if (!fullscreen) {
            hideSystemUi(PlaybackState.activity);
        } else {
            if (youTubePlayer != null) {
                youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
            }
        }

        DeviceUtils.hideKeyboard();
    }

    void hideSystemUi(Activity activity) {
        // A null activity makes this a no-op.
        if (activity != null)
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
    }

    public static Fragment getInstance() {
        if (instance == null) {
            instance = new YoutubeFragment();
        }

        return instance;
    }

    @Override
    public void onDragStarted() {

    }

    @Override
    public void onDragEnded() {
        // Needs youTubePlayer set; every finished drag asks the player for fullscreen.
        youTubePlayer.setFullscreen(true);
    }

    private void scheduleSystemUiHide() {
        // Any pending hide is cancelled first, so a burst of visibility changes leaves one task
        // that runs 500 ms after the last.
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer.purge();
            hideTimer = null;
        }

        // The task casts context to NornevanTVActivity, so no timer is made for any other context.
        if (context != null && context instanceof NornevanTVActivity) {
            hideTimer = new Timer();
            hideTimer.schedule(new YoutubeTimerTask(this), 500);
        }
    }

    public void pausePlayer() {
        if (youTubePlayer != null) {
            // Pauses first, then stores the position that resumePlayer returns to.
            youTubePlayer.pause();
            savedPosition = youTubePlayer.getCurrentTimeMillis();
            suspended = true;
        }
    }

    public void resumePlayer() {
        if (youTubePlayer != null) {
            // Play is issued before the seek; savedPosition is 0 after reset or holds the last
            // value saved by pausePlayer or onPause.
            youTubePlayer.play();
            youTubePlayer.seekToMillis(savedPosition);
            suspended = false;
        }
    }

    public void seekTo(int millis) {
        if (youTubePlayer != null) {
            youTubePlayer.seekToMillis(millis);
        }
    }

    public void releasePlayer() {
        // The layout returns to full size before the player is released; an exception is logged
        // and swallowed, and both flags below are cleared either way.
        try {
            exitSqueezedPlayer();

            if (youTubePlayer != null) {
                youTubePlayer.release();
                youTubePlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.wasPlayingOnPause = false;
        this.initializing = false;
    }

    public boolean isInitializing() {
        // Stays true after initialization succeeds, so it marks the whole session rather than only
        // startup.
        return initializing;
    }

    public void onPlaybackStopped() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK)
            Logger.log("YTPlayerFragment", "YouTube Player Stopped");
        // Ends the session before sending 116; leaving immersive mode uses the host activity.
        this.initializing = false;
        if (listener != null)
            listener.onEvent(116);


        DeviceUtils.exitImmersiveMode(getActivity());
    }

    @Override
    public void onPause() {
        if (youTubePlayer != null) {
            // Read before super.onPause so onResume can restore both playing state and position.
            wasPlayingOnPause = youTubePlayer.isPlaying();
            savedPosition = youTubePlayer.getCurrentTimeMillis();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        // A deferred onFullscreen(boolean) request is applied first; playback then resumes only if it was
        // playing at pause.
        if (this.pendingPlay) {
            this.pendingPlay = false;
            this.setPlaying(true);
        }

        super.onResume();

        if (wasPlayingOnPause) {
            this.resumePlayer();
        }
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // 0 means no system UI flags, so bars are visible and a re-hide is scheduled; 1, 2 and 4
        // are the single low-profile, hide-navigation and fullscreen flags and cancel it, while
        // combined values such as 6 leave the timer as it is.
        if (visibility == 0) {
            scheduleSystemUiHide();
        } else if (visibility == 2 ||
                visibility == 1 ||
                visibility == 4) {
            if (hideTimer != null) {
                hideTimer.cancel();
                hideTimer.purge();
                hideTimer = null;
            }
        }
    }

    public void setPlaying(boolean play) {
        // Needs youTubePlayer set; true asks the player for fullscreen and false to leave it.
        youTubePlayer.setFullscreen(play);
    }

    public void showSqueezedPlayer() {
        // Does nothing when already small or when there is no parent view; fullscreen becomes true
        // only after the layout has been applied.
        if (fullscreen) {
            return;
        }

        View parent = getParentView();
        if (parent != null) {
            // Dimensions are read from resources in pixels and truncated to int.
            int playerWidth = (int) context.getResources().getDimension(R.dimen.squeezePlayerWidth);
            int playerHeight = (int) context.getResources().getDimension(R.dimen.squeezePlayerHeight);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(playerWidth, playerHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            parent.setLayoutParams(layoutParams);

            parent.setPadding(5, 5, 5, 5);

            parent.setPadding(5, 5, 5, 5);

            // Any earlier drag helper is released before a new one is bound to the parent.
            if (fullscreenHelper != null) {
                fullscreenHelper.release();
                fullscreenHelper = null;
            }

            fullscreenHelper = new DragTouchHelper(parent);
            fullscreenHelper.setListener(this);

            if (youTubePlayer != null) {
                youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
            }

            DeviceUtils.exitImmersiveMode(PlaybackState.activity);

            fullscreen = true;
        }
    }

    public void exitSqueezedPlayer() {
        // Inverse of showSqueezedPlayer: it releases the drag helper, fills the parent, drops
        // padding, takes focus on a black background, restores player controls and hides system
        // UI.
        if (!fullscreen) {
            return;
        }

        View parent = getParentView();
        if (parent != null) {
            if (fullscreenHelper != null) {
                fullscreenHelper.reset();
                fullscreenHelper.release();
                fullscreenHelper = null;
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            parent.setLayoutParams(layoutParams);

            parent.setPadding(0, 0, 0, 0);
            parent.requestFocus();
            parent.setBackgroundColor(Color.BLACK);

            if (youTubePlayer != null) {
                youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
            }

            hideSystemUi(PlaybackState.activity);

            fullscreen = false;
        }
    }

    public View getParentView() {
        // Null before the fragment's view exists or after it is destroyed, which callers treat as
        // nothing to lay out.
        return getView() != null ? ((View) getView().getParent()) : null;
    }

    public void reset() {
        // Runs first, while youTubePlayer and context are still set, so the layout and player
        // style are restored before the fields are cleared.
        exitSqueezedPlayer();

        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer.purge();
            hideTimer = null;
        }

        if (fullscreenHelper != null) {
            fullscreenHelper.reset();
            fullscreenHelper.release();
            fullscreenHelper = null;
        }

        context = null;
        // Dropped without release; YoutubeCorePlayer.close releases it through stop before calling
        // reset.
        youTubePlayer = null;
        listener = null;
        initializing = false;
        playlistIndex = 0;
        // videoIds is the caller's list, so clearing it empties that list too.
        if (videoIds != null && !videoIds.isEmpty()) {
            videoIds.clear();
        }
        videoIds = null;
        savedPosition = 0;
        suspended = false;
        pendingPlay = false;
        wasPlayingOnPause = false;
    }
}
