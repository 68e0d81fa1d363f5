/*
 * Sits between touch input, system UI visibility changes and two java.util.Timer schedules on one
 * side, and the info bar, control bar, loading view and a PlayerEventHandler on the other. Showing
 * the bars starts an auto-hide countdown and a once-per-second time refresh, and touches on the
 * bars or certain player events restart that countdown. Requests to the player go out as numeric
 * event IDs through handleEvent, and any results are written back into arrays passed as arguments.
 * playItem has to run first, because it binds the container that minimizePlayer and maximizePlayer
 * resize.
 */
package com.nornevan.jadooplus.player.UIController;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.DragListener;
import com.nornevan.jadooplus.dialog2.DragTouchHelper;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.listeners.TouchListener;
import com.nornevan.jadooplus.player.UIController.controlbar.ControlBar;
import com.nornevan.jadooplus.player.UIController.gesture.GestureHandler;
import com.nornevan.jadooplus.player.UIController.infobar.InfoBarController;
import com.nornevan.jadooplus.player.events.PlayerEventHandler;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Owns the info bar, control bar and loading view of the player. It routes touches, timers and
 * system UI changes between them and the PlayerEventHandler. Timer work is posted back to the UI
 * thread of the NornevanTVActivity context.
 */
public class PlayerUiController implements View.OnSystemUiVisibilityChangeListener,
        TouchListener, DragListener, PlayerUiListener {
    /**
     * Milliseconds before the bars auto-hide; showUi recomputes it from uiOptions on every call,
     * so this starting value only applies to countdowns scheduled before the first show.
     */
    private int uiHideDelay = 3000;
    /**
     * Bit flags stored by playItem: bits 8 and 4 choose the hide delay in showUi, and bit 2 lets
     * swipe gestures trigger next or previous.
     */
    private int uiOptions = 0;
    /**
     * Set by showMediaButtons and cleared by hideMediaButtons; while it is false, a system UI
     * reveal is parked in showPending instead of showing the bars.
     */
    private boolean mediaButtonsShown = false;
    private boolean swipeDisabled = false;
    /**
     * True once hideUi has run and until showUi next succeeds; toggleUi branches on it.
     */
    private boolean uiHidden = false;
    /**
     * Remembers a system UI reveal that arrived before the media buttons were shown, so
     * showMediaButtons can replay showUi once.
     */
    private boolean showPending = false;
    private InfoBarController overlay = null;
    private ControlBar controlBar = null;
    /**
     * Repeating timer driving refreshTime; a cancelled java.util.Timer cannot take new tasks, so
     * each schedule builds a new one.
     */
    private Timer timeTimer = null;
    /**
     * One-shot timer that fires HideUiTask after uiHideDelay.
     */
    private Timer infoBarTimer = null;
    private PlayerProgressController loadingView = null;
    /**
     * Bound by playItem through attachView; minimizePlayer and maximizePlayer do nothing while it
     * is null.
     */
    private View playerContainer = null;
    /**
     * Exists only while minimized; it receives every touch in that state, and its drag end calls
     * onDragEnded.
     */
    private DragTouchHelper miniPlayer = null;
    /**
     * Package-private so HideUiRunnable can skip immersive mode while the player is minimized.
     */
    boolean minimized = false;
    private PlayerEventHandler playerListener = null;
    /**
     * Package-private because both timer tasks cast it to NornevanTVActivity to reach the UI
     * thread, so any other Context type fails that cast.
     */
    Context context; // Current Activity
    private GestureHandler touchHandler;

    /**
     * Creates the loading view, info bar and control bar and registers this controller as the
     * callback of both bars; the gesture handler is built from PlaybackState.activity, not from
     * the context argument.
     */
    public PlayerUiController(Context context) {
        this.context = context;
        if (loadingView == null) {
            loadingView = new PlayerProgressController();
        }
        if (overlay == null) {
            overlay = new InfoBarController(this.context);
        }
        overlay.setCallback(this);
        if (controlBar == null) {
            controlBar = new ControlBar(this.context);
        }
        controlBar.setCallback(this);
        this.touchHandler = new GestureHandler(
                PlaybackState.activity, this);
    }

    /**
     * Cancels any pending hide before scheduling a new one, so repeated calls push the hide back
     * by a full uiHideDelay instead of stacking tasks.
     */
    private void scheduleInfoBarHide() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "scheduleInfoBarHandler()");
        }
        stopInfoBarHide();
        infoBarTimer = new Timer();
        infoBarTimer.schedule(new HideUiTask(PlayerUiController.this), uiHideDelay);
    }

    /**
     * Calling it with no timer running does nothing; nulling the field lets scheduleTimeUpdates
     * start over.
     */
    private void stopTimeUpdates() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "stopTimeHandler()");
        }
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer.purge();
            timeTimer = null;
        }
    }

    private void stopInfoBarHide() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "stopInfoBarHandler()");
        }
        if (infoBarTimer != null) {
            infoBarTimer.cancel();
            infoBarTimer.purge();
            infoBarTimer = null;
        }
    }

    /**
     * Runs on the UI thread through TimeUpdateRunnable; the handler is asked with event 350 to
     * fill a two-slot array, slot 0 is divided by 1000 and both slots go to the control bar.
     */
    final void refreshTime() {
        int[] time = new int[2];
        if (playerListener != null) {
            playerListener.handleEvent(
                    350, new Object[]{time});
            time[0] = time[0] / 1000;
        }
        // For example 65000 becomes 65 and is shown; only a slot 0 that divides to exactly -1,
        // such as -1000, stops the updates, and with no handler the array stays zero, so the bar
        // gets {0, 0}.
        if ((int) time[0] != -1) {
            if (controlBar != null) {
                controlBar.setPlayerState(new int[]{time[0], time[1]});
            }
        } else {
            stopTimeUpdates();
        }
    }

    /**
     * Sends event 94 to the handler; nothing happens without one.
     */
    private void onNextClicked() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "Next Button Clicked.");
        }
        if (playerListener != null) {
            playerListener.handleEvent(
                    94);
        }
    }

    private void onPreviousClicked() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "Previous Button Clicked.");
        }
        if (playerListener != null) {
            playerListener.handleEvent(
                    95);
        }
    }

    /**
     * Registering as the system UI listener is what lets onSystemUiVisibilityChange bring the bars
     * back when the system bars become visible.
     */
    private void attachView(View playerView) {
        if (playerView != null) {
            playerContainer = playerView;
            playerContainer
                    .setOnSystemUiVisibilityChangeListener(this);
        }
    }

    private void detachView(View playerView) {
        if (playerView != null) {
            playerContainer = playerView;
            playerContainer.setOnSystemUiVisibilityChangeListener(null);
        }
    }

    /**
     * Function to toggle Player UI visibility
     */
    private void toggleUi() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "toggleUI()");
        }
        // Hiding here also enters immersive mode; this path is reached only from onTouch, which
        // has already checked that the player is not minimized.
        if (uiHidden) {
            showUi();
        }else {
            hideUi();
            DeviceUtils.enterImmersiveMode((NornevanTVActivity)context);
        }

    }

    /**
     * Function to show Player UI Components
     */
    public void showUi() {
        // Does nothing while minimized and leaves uiHidden as it was, which is why onDragEnded
        // maximizes before calling showUi.
        if (!minimized) {
            if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
                Logger.log(getClass().getSimpleName(), "showUI()");
            }
            if (overlay != null) {
                overlay.show();
            }
            if (controlBar != null) {
                controlBar.show();
            }

            // Bit 8 is tested first: options 12 give 5000 ms, options 4 alone give 10000 ms, and
            // neither bit gives 3000 ms.
            if ((uiOptions & 8) > 0) {
                uiHideDelay = 5000;
            } else if ((uiOptions & 4) > 0) {
                uiHideDelay = 10000;
            } else {
                uiHideDelay = 3000;
            }
            // Both timers restart on every show, so the countdown starts over and the first time
            // refresh runs at once.
            scheduleInfoBarHide();
            scheduleTimeUpdates();
            uiHidden = false;
        }
    }

    private void scheduleTimeUpdates() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "scheduleTimeHandler()");
        }
        stopTimeUpdates();
        timeTimer = new Timer();
        // Delay 0 and period 1000 ms: a refresh is posted immediately and then about every second
        // until stopTimeUpdates runs or refreshTime stops it.
        timeTimer.schedule(new TimeUpdateTask(PlayerUiController.this), 0L,
                1000L);

    }

    @Override
    public void onTouchStart() {
    }

    @Override
    public void onGesture(int gestureType, Object... args) {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "Swipe Direction : " + gestureType);
        }
        // Gesture 3 maps to next and 4 to previous, each only when bit 2 of uiOptions is set;
        // other gesture types are ignored.
        switch (gestureType) {
            case 3:
                if (!swipeDisabled && (uiOptions & 2) > 0) {
                    onNextClicked();
                }
                break;
            case 4:
                if (!swipeDisabled && (uiOptions & 2) > 0) {
                    onPreviousClicked();
                }
                break;
        }
    }

    @Override
    public void onTouch(MotionEvent event) {
        // A tap toggles the bars only at full size; minimized touches reach the drag helper
        // through dispatchTouch instead.
        if (!minimized) {
            toggleUi();
        }
    }

    public void setPlayerListener(PlayerEventHandler eventHandler) {
        this.playerListener = eventHandler;
    }

    public void showLoading(String message) {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "showLoading()");
        }
        // loadingView is used without a null check here, so this call depends on destroy not
        // having run.
        loadingView.showMessage(message);
    }

    public void playItem(String callerPage, String title, String type,
                           String link, String refType, String category,
                           String id, int options, boolean autoPlay) {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(),
                            "CurrentPage = " + callerPage
                            + ", Video Title = " + title + ", Item Type = "
                            + type + ", Item Link = " + link
                            + ", Current Category = " + category + ", Item ID = "
                            + id + ", UI Options = " + options);
        }
        // The context must be a NornevanTVActivity that holds R.id.playerFragmentContainer. Minimize
        // and maximize do nothing until this attach has run.
        attachView(((NornevanTVActivity) context).findViewById(R.id.playerFragmentContainer));
        // Every non-live type gets bit 8, e.g. options 2 become 10, which keeps swipes enabled and
        // fixes the hide delay at 5000 ms.
        if (!DeviceUtils.isLiveType(type)) {
            options |= 8;
        }
        this.uiOptions = options;
        // overlay and controlBar are used without null checks, so playItem must also come before
        // destroy.
        overlay.setVideoInfo(callerPage, id, title, type, link,
                                 refType, options, autoPlay);
        controlBar.loadBar(category, id, type, options);
    }

    public void updateChannels(ArrayList newChannelsList) {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "updateChannelsList");
        }
        if (controlBar != null) {
            controlBar.setChannels(newChannelsList);
        }
    }

    public void initChannels(ArrayList cats,
                                   ArrayList channels, boolean update) {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "initChannelsList()");
        }
        if (controlBar != null) {
            controlBar.setCategories(cats, channels, update);
        }
    }

    public void updateFavorite(boolean favorite) {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "updateFavorite()");
        }
        if (overlay != null) {
            overlay.setBookmarked(favorite);
        }
    }

    /**
     * Null when there is no control bar, as after destroy.
     */
    public String getCurrentCategory() {
        return ((controlBar != null) ? controlBar.getCategory() : null);
    }

    @Override
    public void onPlayerEvent(int eventId, Object... args) {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "Event : " + eventId);
        }
        // Events 135 and 137 restart the hide countdown and are then forwarded like every other
        // event.
        switch (eventId) {
            case 135:
            case 137:
                // Reset Hide timer
                scheduleInfoBarHide();
            break;
        }

        // Dispatch the event
        if (this.playerListener != null) {
            this.playerListener.handleEvent(eventId, args);
        }
    }

    public boolean onTouchInteraction(MotionEvent event) {
        boolean handled = false;
        // The || short-circuits, so a touch inside the info bar never reaches
        // controlBar.handleTouch; only handled down, move and up actions restart the countdown,
        // while cancel and other actions do not.
        if ((overlay != null && overlay.isTouchInside(event)) ||
                (controlBar != null && controlBar.handleTouch(event))) {
            handled = true;
            if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_MOVE
                    || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Reset timeout
                scheduleInfoBarHide();
            }
        }
        return handled;
    }

    public void hideLoading() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "hideLoading()");
        }
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    public void dispatchTouch(MotionEvent event) {
        // While minimized, touches go only to the drag helper and are dropped if it does not
        // exist; otherwise the gesture handler gets them, and that handler is null after destroy.
        if (minimized) {
            if (miniPlayer != null) {
                miniPlayer.onTouchEvent(event);
            }
        } else {
            touchHandler.handleTouch(event);
        }
    }

    public void showMediaButtons() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "showMediaControllerButton()");
        }
        if (overlay != null) {
            overlay.showCastButton();
        }
        // A reveal deferred by onSystemUiVisibilityChange is replayed once here, and showPending
        // is cleared before showUi so it cannot repeat.
        this.mediaButtonsShown = true;
        if (showPending) {
            this.showPending = false;
            showUi();
        }
    }

    public void hideMediaButtons() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "hideMediaControllerButton()");
        }
        // A reveal deferred before the buttons were hidden is discarded rather than replayed
        // later.
        this.showPending = false;
        if (overlay != null) {
            overlay.hideCastButton();
        }
        this.mediaButtonsShown = false;
    }

    public void hidePlayer() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(),
                            "hidePlayerComponents()");
        }
        hideUi();
        hideLoading();
    }

    /**
     * Both timers stop before the bars hide, so neither the refresh nor the auto-hide keeps
     * running while hidden; uiHidden is set even if the bars were already hidden.
     */
    public void hideUi() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "hideUI()");
        }
        stopTimeUpdates();
        stopInfoBarHide();
        if (overlay != null) {
            overlay.hide();
        }
        if (controlBar != null) {
            controlBar.hide();
        }
        uiHidden = true;
    }

    @Override
    public void onDragStarted() {
        // No functionality required
    }

    /**
     * The end of a drag on the mini player restores full size; maximizePlayer must come first
     * because showUi does nothing while minimized.
     */
    @Override
    public void onDragEnded() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "Click To Maximize Player.");
        }
        maximizePlayer();
        showUi();
    }
    public void onPlayerPaused(){
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "Player Paused.");
        }
        if(controlBar!=null){
            controlBar.showPlayButton();
        }
    }
    public void onPlayerPlaying(){
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "Player Playing");
        }
        if(controlBar!=null){
            controlBar.showPauseButton();
        }
    }
    public void minimizePlayer() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "minimizePlayer()");
        }
        // Needs the container bound by playItem and does nothing when already minimized, so
        // repeated calls don't rebuild the drag helper.
        if (!minimized && playerContainer != null) {
            minimized = true;
            // The mini size comes from dimension resources truncated to whole pixels, and the
            // container is pinned to the bottom-right of its RelativeLayout parent.
            int miniHeight = (int) context.getResources().getDimension(
                    R.dimen.squeezePlayerHeight);
            int miniWidth = (int) context.getResources().getDimension(
                    R.dimen.squeezePlayerWidth);
            RelativeLayout.LayoutParams miniLayout = new RelativeLayout.LayoutParams(
                    miniWidth, miniHeight);
            miniLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                    RelativeLayout.TRUE);
            miniLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                    RelativeLayout.TRUE);
            playerContainer.setLayoutParams(miniLayout);
            playerContainer.setPadding(5, 5, 5, 5);

            playerContainer.setPadding(5, 5, 5, 5);
            // Detaching the gesture listener keeps swipes and taps away from onGesture and onTouch
            // while the drag helper owns touches.
            touchHandler.setListener(null);
            // Any leftover helper is released before a new one is wrapped around the container, so
            // only one exists at a time.
            if (miniPlayer != null) {
                miniPlayer.release();
                miniPlayer = null;
            }
            miniPlayer = new DragTouchHelper(
                    playerContainer);
            miniPlayer.setListener(this);

            if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
                int[] location = new int[2];
                playerContainer.getLocationOnScreen(location);
                Logger.log(getClass().getSimpleName(),
                                "Current Location on Screen X = "
                                        + location[0] + ", Y = " + location[1]);
            }

            // Dispatch the "Miniplayer Shown" event
            if (this.playerListener != null) {
                this.playerListener.handleEvent(104);
            }
            // Switch the loading indicator to the mini player mode
            if (loadingView != null) {
                loadingView.setCompact(true);
            }
        }
    }

    public void maximizePlayer() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "maximizePlayer()");
        }
        // Acts only when minimized with a bound container, so destroy can call it unconditionally;
        // the drag helper is reset before release.
        if (minimized && playerContainer != null) {
            minimized = false;
            if (miniPlayer != null) {
                miniPlayer.reset();
                miniPlayer.release();
                miniPlayer = null;
            }
            if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
                int[] location = new int[2];
                playerContainer.getLocationOnScreen(location);
                Logger.log(getClass().getSimpleName(),
                                "Current Location on Screen X = "
                                        + location[0] + ", Y = " + location[1]);
            }
            // Restores a full-size layout anchored top-left with no padding, then takes focus and
            // paints a black background.
            RelativeLayout.LayoutParams maxLayout = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            maxLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP,
                    RelativeLayout.TRUE);
            maxLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
                    RelativeLayout.TRUE);
            playerContainer.setLayoutParams(maxLayout);
            playerContainer.setPadding(0, 0, 0, 0);
            playerContainer.requestFocus();
            playerContainer.setBackgroundColor(Color.BLACK);
            // Re-registers for the gestures that minimizePlayer detached.
            touchHandler.setListener(this);

            // Dispatch Maximize event
            if (this.playerListener != null) {
                this.playerListener.handleEvent(105);
            }
            // Switch the loading indicator back to the full screen mode
            if (loadingView != null) {
                loadingView.setCompact(false);
            }
        }
    }

    @Override
    public int getPosition() {
        // The handler is expected to write the position into slot 0 for event 400; with no
        // handler, or if it writes nothing, the result is 0.
        int[] curPos = new int[1];
        if (this.playerListener != null) {
            // Passing the relevant information to the handler
            this.playerListener.handleEvent(400,
                    new Object[]{curPos});

        }
        return curPos[0];
    }

    @Override
    public int getDuration() {
        // Same pattern as getPosition with event 401.
        int[] duration = new int[1];
        if (this.playerListener != null) {
            // Passing the relevant information to the handler
            this.playerListener.handleEvent(401,
                    new Object[]{duration});
        }
        return duration[0];
    }

    @Override
    public void onSystemUiVisibilityChange(int visiblity) {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(),
                            "System UI visibility : " + visiblity);
        }
        // SYSTEM_UI_FLAG_VISIBLE is 0, so only a value with no flags set matches; before the media
        // buttons are shown the reveal is stored in showPending for showMediaButtons.
        if (!minimized) {
            if (visiblity == View.SYSTEM_UI_FLAG_VISIBLE) {
                if (!mediaButtonsShown) {
                    showPending = true;
                } else {
                    showUi();
                }
            }
        }
    }

    @Override
    public void onCastClicked() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "Cast Button Clicked.");
        }
        // The bars hide and both timers stop before event 352 goes to the handler.
        hideUi();
        if (this.playerListener != null) {
            this.playerListener
                    .handleEvent(352);
        }
    }

    @Override
    public void onCastDeviceLaunching() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "Launching Cast Device.");
        }
        if (this.playerListener != null) {
            this.playerListener
                    .handleEvent(353);
        }
    }

    @Override
    public void onBackPressed() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "Back Pressed.");
        }
        if (this.playerListener != null) {
            this.playerListener.handleEvent(110);
        }
    }

    @Override
    public void onMinimizeRequested() {
        // After minimizing, hideUi stops both timers and hides the bars, which showUi cannot bring
        // back until the player is maximized again.
        minimizePlayer();
        hideUi();
    }

    @Override
    public void onFavoriteClicked() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "Favorite Button Clicked.");
        }
        if (this.playerListener != null) {
            this.playerListener.handleEvent(185);
        }
    }

    @Override
    public int getFavoriteStatus() {
        // Returns the info bar's getBarBottom value, or 0 when there is no info bar.
        return (overlay != null) ? overlay.getBarBottom() : 0;
    }

    public boolean handleBackPressed() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "Back Pressed.");
        }
        // Always returns false after logging.
        return false;
    }

    public void destroy() {
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            Logger.log(getClass().getSimpleName(), "Destroyed.");
        }
        // Order matters. The timers stop first so no task fires into a half-destroyed controller.
        // maximizePlayer still needs touchHandler and playerContainer. hidePlayer needs the
        // overlay, control bar and loading view before they are destroyed.
        stopTimeUpdates();
        stopInfoBarHide();
        maximizePlayer();
        hidePlayer();
        touchHandler = null;
        detachView(playerContainer);
        if (playerContainer != null) {
            playerContainer.setOnSystemUiVisibilityChangeListener(null);
            playerContainer = null;
        }
        // Releases any drag helper still held after maximizePlayer ran.
        if (miniPlayer != null) {
            miniPlayer.release();
            miniPlayer = null;
        }
        if (loadingView != null) {
            loadingView.release();
            loadingView = null;
        }
        if (overlay != null) {
            overlay.release();
            overlay = null;
        }
        if (controlBar != null) {
            controlBar.release();
            controlBar = null;
        }
        uiHideDelay = 0;
        showPending = false;
        // The listener is cleared last, so maximizePlayer above still sends event 105 to the
        // handler if the player was minimized.
        playerListener = null;
    }
}
