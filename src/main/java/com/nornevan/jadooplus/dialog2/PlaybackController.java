/*
 * Routes an item picked in the UI to its next step: category-type items go to the RequestHandler,
 * Flix items open FlixInfoDialog or the player, items in the subscription category pass through
 * subscription, group or play checks, and the rest go straight to the player. The player is
 * reached through playerListener, the Context cast to ResponseHandler, with numeric codes such as
 * 300 for the playlist, 303 to play and 304 to stop, and player events come back through
 * dispatchEvent. startPlayback must run before dispatchEvent and the dialog listeners, because it
 * stores the currentItem and playlist state they read. Subscription requests go out through
 * RequestController and return via SubscriptionCallback; release cancels the request and drops the
 * dialogs.
 */
package com.nornevan.jadooplus.dialog2;

import android.content.Context;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.listeners.NotifyListener;
import com.nornevan.jadooplus.listeners.ProgressListener;
import com.nornevan.jadooplus.listeners.RequestHandler;
import com.nornevan.jadooplus.listeners.ResponseHandler;
import com.nornevan.jadooplus.player.PlayerEventListener;
import com.nornevan.jadooplus.player.channels.MovieTimeEntry;
import com.nornevan.jadooplus.request.RequestController;
import com.nornevan.jadooplus.request.RequestFlags;
import com.nornevan.jadooplus.i.callback.EventCallback;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.download.FileUtils;

import java.util.List;

/*
 * Playback Controller
 *
 * Routes selected items to the player, the subscription
 * dialogs and the info dialog.
 */
public class PlaybackController implements ProgressListener, PlayerEventListener {
    /**
     * Written by setAutoPlayEnabled and sent to the player as code 307; nothing else in this class
     * reads it.
     */
    private boolean autoPlayEnabled = true;
    // Context the controller was created with
    Context context = null;
    // Contains play handling events.
    ResponseHandler playerListener = null;
    // Currently selected item
    BaseItem currentItem = null;
    // Title of the currently selected item
    String currentItemId = null;
    /**
     * Sent to the player with code 300; playItem forces it true for youtubeSingleVideo items,
     * while playFlixItem's YouTube branches send false instead of this value.
     */
    boolean startPlaying = false;
    /**
     * Cleared by player events 90, 96 and 110. While true, playFlixItem resends the playlist
     * instead of showing the info dialog, and handleItemType plays a live item even when its
     * source is empty.
     */
    private boolean pendingReload = false;
    /**
     * Passed through unchanged in each code-300 response.
     */
    boolean repeatMode = false;
    /**
     * Category name stored by startPlayback; dispatchEvent calls equalsIgnoreCase on it, so it
     * must be non-null once player events arrive.
     */
    String category = null;
    // Second optional start value of the play request
    private int startOffset = 0;
    /**
     * Static, so the flag is shared by every controller: event 103 sets it, and events 96 and 110
     * and release clear it, with 96 and 110 also sending a destroy request to the activity.
     */
    private static boolean epgInPlayerShown = false;
    private MovieTimeEntry playerControls = null;
    // First optional start value of the play request
    int startPosition = 0;
    // List of items that will be playing in rotation
    List playlistItems;
    // Position in the playlist
    int playlistPosition;
    /**
     * Marks a play that is queued behind the current playback; when the player ends (events 96,
     * 110, 116 and 117) currentItem is replayed through playCurrentItem. This class only ever
     * clears it.
     */
    boolean pendingPlay = false;
    /**
     * Created in the constructor; event 110 without network dismisses it and drops it, and release
     * closes it. onSubscriptionChanged uses a local variable of the same name, not this field.
     */
    private AppDialog confirmDialog = null;

    // Dialog showing the program information
    FlixInfoDialog epgDialog;

    /**
     * Playlist name from startPlayback, sent as part of every code-300 response.
     */
    String title = null;

    // Dialog listing a group's items
    private GroupPopupDialog groupPicker = null;

    /**
     * Receives the replies to requestSubscription; SubscriptionCallback reads this controller's
     * package-private fields to build its messages.
     */
    EventCallback subscriptionCallback = new SubscriptionCallback(this);
    /**
     * Passed to FlixInfoDialog when that dialog is first created; release sets it to null together
     * with epgDialog.
     */
    private NotifyListener playerCallback = new PlayerCallback(this);

    /**
     * The subscription request in progress; requestSubscription cancels the old one, tagged with
     * toString(), before creating a new one, so at most one is held here.
     */
    RequestController finishListener = null;

    /**
     * Activity-side handler for named requests; every use is null-checked because release sets it
     * to null.
     */
    RequestHandler eventListener = null;

    public static String getAuthKey() {
        String authKey = "4chbOmq)y*f^L#1%u#mzach[Y+b)/*3>I.T:d{08p6J3d1q3y/U>m.Ro90R8r5AskqQrfyCb+lHjYfthpfVsrwtzAcknElA)5&K%o=M5F2e/J>M<J:A}J]F6Z4s2w?ut";
        return FileUtils.extractEvenBytes(authKey);
    }

    /**
     * The context is cast to ResponseHandler without a check, so it must implement that interface;
     * a null context leaves playerListener null. Code 302 hands this controller to the player side
     * before the confirm dialog is built.
     */
    public PlaybackController(Context context, RequestHandler eventListener) {
        super();
        this.context = context;
        this.playerListener = (ResponseHandler) this.context;
        // Stores the Response Handler passed from Activity
        this.eventListener = eventListener;

        if (playerListener != null)
            playerListener.onResponse(302, this);
        confirmDialog = new AppDialog(this.context);
    }

    /*
     * Open Item
     *
     * Shows the Program Info Dialog.
     *
     * param item
     * param autoPlay
     */
    private void openItem(BaseItem item, boolean autoPlay) {
        // A null item is ignored. epgDialog is used without a null check, and dispatchEvent calls
        // this method only after checking it.
        if (item != null) {
            currentItem = item;
            currentItemId = item.getTitle();

            boolean skipLastPlayedPrompt = false;
            // Check whether the item has the last play info or not.
            if (playerListener != null) {
                // When isHandled returns true for the title, the dialog skips its last-played
                // prompt; without a playerListener the prompt is not skipped.
                skipLastPlayedPrompt = playerListener.isHandled(currentItemId);
            }

            epgDialog.populateDetails(item, skipLastPlayedPrompt,
                    startPosition, autoPlay);
            epgDialog.show();
        }
    }

    /*
     * Play Current Item
     *
     * Refreshes the info dialog with the current item.
     */
    private void playCurrentItem() {
        // Requires currentItem and epgDialog to be non-null. Unlike openItem, it passes both start
        // values, startPosition and startOffset, to showVideo and does not call show() itself.
        currentItemId = currentItem.getTitle();

        boolean skipLastPlayedPrompt = false;
        // Check whether the item has the last play info or not.
        if (playerListener != null) {
            skipLastPlayedPrompt = playerListener.isHandled(currentItemId);
        }

        epgDialog.showVideo(currentItem, skipLastPlayedPrompt,
                startPosition, startOffset);
    }

    /*
     * Notify Play Requested
     *
     * Sends a response to the Player State to Play
     */
    final void notifyPlayRequested() {
        // Code 303 carries no arguments; callers send the code-300 playlist first so the player
        // knows what to play.
        if (playerListener != null)
            playerListener.onResponse(303);
    }

    @Override
    public void dispatchEvent(int event, Object... params) {
        switch (event) {
            // Event 22 forwards a cache purge request to the activity.
            case 22:
                if (this.eventListener != null)
                    this.eventListener.onRequest("onPergeCache");
                break;
            // Event 90 drops any queued play or reload without starting anything.
            case 90:
                pendingReload = false;
                pendingPlay = false;
                break;
            // Events 96 and 110 run in the same order: close an EPG that was opened from the
            // player, then choose between the queued play and reopening the info dialog. Event 96
            // reopens it without autoplay and ignores the network state; 110 reopens it with
            // autoplay only while the network is up, and otherwise tears down confirmDialog.
            case 96:
                if (epgInPlayerShown) {
                    if (this.eventListener != null)
                        this.eventListener.onRequest("destroyEPGinPlayer", true);
                    epgInPlayerShown = false;
                }

                // Without an activity handler, the stop is sent straight to the player as code
                // 304.
                if (this.eventListener != null)
                    this.eventListener.onRequest("onPlayerVideoComplete");
                else
                    notifyPlayerStop();

                // A queued play comes first. Otherwise the info dialog reopens without autoplay,
                // for Nornevan Flix content outside Favorites.
                if (pendingPlay && epgDialog != null) {
                    playCurrentItem();
                } else if ((CacheManager.appName.equalsIgnoreCase("Nornevan Flix") && epgDialog != null
                        && !category.equalsIgnoreCase("Favorites"))
                        || (currentItem.getDateText() != null && currentItem.getDateText().equalsIgnoreCase("Nornevan Flix") && epgDialog != null)) {
                    // Example: with the app name equal to the Flix literal and category "Movies",
                    // the info dialog reopens for currentItem with autoPlay false; with category
                    // "Favorites" it reopens only when the item's date text equals that literal.
                    openItem(currentItem, false);
                }

                // Both flags are cleared after either branch, so a queued play runs at most once
                // per completion.
                pendingPlay = false;
                pendingReload = false;
                break;
            // Event 97 passes the stop parameters through to the activity.
            case 97:
                if (this.eventListener != null)
                    this.eventListener.onRequest("onPlayerStopped", params);
                break;
            // Event 103 records that the EPG was opened from the player, so that event 96 or 110
            // can close it later.
            case 103:
                epgInPlayerShown = true;
                if (this.eventListener != null)
                    this.eventListener.onRequest("ShowEPGFromPlayer", params);
                break;
            case 110:
                if (epgInPlayerShown) {
                    if (this.eventListener != null)
                        this.eventListener.onRequest("destroyEPGinPlayer", true);
                    epgInPlayerShown = false;
                }
                pendingReload = false;
                // Both the queued play and the reopened dialog need the network; pendingPlay is
                // cleared here only when the queued play actually runs.
                if (NetworkReceiver.networkAvailable) {
                    if (pendingPlay && epgDialog != null) {
                        playCurrentItem();
                        pendingPlay = false;
                    } else if ((CacheManager.appName.equalsIgnoreCase("Nornevan Flix") && epgDialog != null
                            && !category.equalsIgnoreCase("Favorites"))
                            || (currentItem != null && currentItem.getDateText() != null
                            && currentItem.getDateText().equalsIgnoreCase("Nornevan Flix") && epgDialog != null)) {
                        openItem(currentItem, true);
                    }
                } else if (epgDialog != null && confirmDialog != null) {
                    confirmDialog.dismiss();
                    confirmDialog.dismissInstance();
                    confirmDialog = null;
                }
                break;
            case 112:
                pendingPlay = false;
                break;
            // Events 116 and 117 run a queued play only while the network is up and otherwise drop
            // it; 116 also reports onYTPlayerStop to the activity, or code 304 to the player when
            // there is no handler.
            case 116:
                if (NetworkReceiver.networkAvailable && pendingPlay) {
                    playCurrentItem();
                } else
                    pendingPlay = false;

                if (this.eventListener != null) {
                    this.eventListener.onRequest("onYTPlayerStop");
                }
                else
                    notifyPlayerStop();
                break;
            case 117:
                if (NetworkReceiver.networkAvailable && pendingPlay) {
                    playCurrentItem();
                } else
                    pendingPlay = false;
                break;
            // Event 130 passes session expiry to the activity.
            case 130:
                if (this.eventListener != null)
                    this.eventListener.onRequest("onSessionExpire");
                break;
            // Event 185 forwards the favourites update with its parameters.
            case 185:
                if (this.eventListener != null) {
                    this.eventListener.onRequest("UpdateFavorites", params);
                }
                break;
            default:
                break;
        }
    }

    /*
     * Start Playback
     *
     * Preforms a series of checks
     */
    public void startPlayback(BaseItem item, boolean startPlaying,
                              boolean repeatMode, String category, List playlistItems, String playlistName,
                              int playlistPosition, int... startPosition) {
        DeviceUtils.hideKeyboard();

        // All selection state is stored before any routing, because the dialogs, listeners and
        // player callbacks read these fields later instead of receiving them as arguments.
        currentItem = item;
        this.startPlaying = startPlaying;
        this.repeatMode = repeatMode;
        this.category = category;
        this.playlistItems = playlistItems;
        this.title = playlistName;
        this.playlistPosition = playlistPosition;
        // Varargs handling: no values gives 0 and 0, one value sets only startPosition, two values
        // set both. Example: startPlayback(..., 5, 120, 30) stores playlistPosition 5,
        // startPosition 120 and startOffset 30.
        this.startPosition = (startPosition == null || startPosition.length == 0) ? 0 : startPosition[0];
        this.startOffset = (startPosition == null || startPosition.length <= 1) ? 0 : startPosition[1];

        // Code 302 registers this controller with the player again before each selection is
        // routed.
        if (playerListener != null)
            playerListener.onResponse(302, this);

        // Checks run in order: category types go to the listener, then Nornevan Flix, then MyNornevan
        // (unless appName is Favorites). Everything else goes to playItem.
        if (NetworkReceiver.networkAvailable) {
            // The item's own category is tested before the category argument, so a category-type
            // item goes to the activity whatever list it came from. category must be non-null,
            // because equalsIgnoreCase is called on it.
            if (DeviceUtils.isCategoryType(item.getCategory())) {
                if (this.eventListener != null)
                    this.eventListener.onRequest("onCategorySelection", item);
            } else if (category.equalsIgnoreCase("Nornevan Flix")) {
                playFlixItem();
            } else if (category.equalsIgnoreCase("MyNornevan")
                    && !CacheManager.appName.equalsIgnoreCase("Favorites")) {
                handleItemType();
            } else
                playItem();
        } else {

            // Without network no state is marked pending; the user only sees the connection-failed
            // dialog, on PlaybackState.activity rather than this controller's context.
            AppDialog.getInstance(PlaybackState.activity).showWithButton(
                    (String) context.getResources().getText(
                            R.string.connection_failed_message), "OK");
        }
    }

    /**
     * Only two keys are acted on. A restored session closes the group picker before the key and
     * its arguments are passed on; any other key is ignored.
     */
    @Override
    public void onProgress(String key, Object... args) {
        if (key.equalsIgnoreCase("onSessionExpire")) {
            if (this.eventListener != null)
                this.eventListener.onRequest("onSessionExpire");
        } else if (key.equalsIgnoreCase("onSessionRestored")) {
            if (groupPicker != null) {
                groupPicker.dismiss();
            }

            if (this.eventListener != null) {
                this.eventListener.onRequest(key, args);
            }
        }
    }

    /**
     * Turning auto-play off also cancels the pending subscription request, found by its toString()
     * tag. The new value is reported to the player as code 307 whenever a player listener exists.
     */
    public void setAutoPlayEnabled(boolean autoPlayEnabled) {
        this.autoPlayEnabled = autoPlayEnabled;

        if (!this.autoPlayEnabled && finishListener != null) {
            finishListener.cancel(toString());
            finishListener = null;
        }

        if (playerListener != null)
            playerListener.onResponse(307, autoPlayEnabled);
    }

    /**
     * currentItem.getCategory() must be non-null. The youtubeSingleVideo branch forces
     * startPlaying true before sending; the youtube branch and the last branch send the stored
     * flag. Without a playerListener none of the branches sends anything, because
     * notifyPlayRequested checks for null too.
     */
    protected void playItem() {

        // Items whose date text reads Nornevan Flix take the Flix path, even outside that category.
        if (currentItem.getDateText() != null
                && currentItem.getDateText().equalsIgnoreCase(
                "Nornevan Flix")) {
            playFlixItem();
        } else if (currentItem.getCategory().equalsIgnoreCase("youtubeSingleVideo")) {
            startPlaying = true;
            if (playerListener != null)
                playerListener.onResponse(300,
                        playlistItems, playlistPosition, title, category,
                        startPlaying, repeatMode);
            notifyPlayRequested();
        } else if (currentItem.getCategory().equalsIgnoreCase("youtube")) {
            if (playerListener != null)
                playerListener.onResponse(300,
                        playlistItems, playlistPosition, title, category,
                        startPlaying, repeatMode);
            notifyPlayRequested();
        } else if (playerListener != null) {
            playerListener.onResponse(300,
                    playlistItems, playlistPosition, title, category,
                    startPlaying, repeatMode);
            notifyPlayRequested();
        }
    }

    /**
     * Routes by the item's category: live types, wmv, flv and vodPlaylist play directly, channel
     * opens the subscription prompt, group opens the picker, and any other category does nothing.
     */
    protected void handleItemType() {
        String selectedCategory = currentItem.getCategory();
        if (DeviceUtils.isLiveType(selectedCategory)
                || selectedCategory.equalsIgnoreCase("wmv")
                || selectedCategory.equalsIgnoreCase("flv")
                || selectedCategory.equalsIgnoreCase("vodPlaylist")) {
            // An empty source leads to the play-or-unsubscribe prompt instead of playback, unless
            // a reload is pending.
            if (currentItem.getSource().isEmpty() && !pendingReload) {
                showPlayOrUnsubscribeDialog();

            } else {
                if (playerListener != null)
                    playerListener.onResponse(300,
                            playlistItems, playlistPosition, title, category,
                            startPlaying, repeatMode);
                notifyPlayRequested();
            }
        } else if (selectedCategory.equalsIgnoreCase("channel")) {
            showChannelSubscriptionDialog();

        } else if (selectedCategory.equalsIgnoreCase("group")) {
            showGroupPicker();
        }
    }

    /**
     * getCurrentIndex chooses the prompt: 1 offers Play, Unsubscribe and Cancel, and 2 offers Play
     * and Cancel. Any other value shows nothing, although pendingAction is still set to
     * unsubscribe.
     */
    protected void showPlayOrUnsubscribeDialog() {
        final AppDialog dialog = AppDialog
                .getInstance(PlaybackState.activity);

        // pendingAction is set before the prompt appears, so the result messages in
        // onSubscriptionChanged and SubscriptionCallback can name the action.
        PlaybackState.pendingAction = "unsubscribe";
        if (currentItem.getCurrentIndex() == 1) {
            dialog.showWithThreeButtons("Confirmation!", "Do you want to play or unsubscribe "
                    + currentItem.getLink() + "?", "Play", "Unsubscribe", "Cancel");

            dialog.firstButton.setOnClickListener(new PlayListener(this, dialog));
            dialog.thirdButton.setOnClickListener(new UnsubscribeListener(this, dialog));
            dialog.secondButton.setOnClickListener(new SecondButtonDismissListener(dialog));
        } else if (currentItem.getCurrentIndex() == 2) {
            dialog.showWithTwoButtons("Do you want to play " + currentItem.getLink() + "?", "Play", "Cancel");

            dialog.firstButton.setOnClickListener(new PlayListener(this, dialog));
            dialog.secondButton.setOnClickListener(new SecondButtonDismissListener(dialog));
        }
    }

    /**
     * getCurrentIndex 0 offers subscribe and 1 offers unsubscribe; any other value shows nothing.
     * The title captured as id is what UnsubscribeConfirmListener receives.
     */
    protected void showChannelSubscriptionDialog() {
        final AppDialog dialog = AppDialog
                .getInstance(PlaybackState.activity);
        final String id = currentItem.getTitle();
        if (currentItem.getCurrentIndex() == 0) {
            PlaybackState.pendingAction = "subscribe";
            dialog.showWithTwoButtons("Do you want to subscribe to "
                    + currentItem.getLink() + "?", "Yes", "No");

            dialog.firstButton.setOnClickListener(new SubscribeListener(this, dialog));
            dialog.secondButton.setOnClickListener(new SecondButtonDismissListener(dialog));
        } else if (currentItem.getCurrentIndex() == 1) {
            PlaybackState.pendingAction = "unsubscribe";

            dialog.showWithTwoButtons("Do you want to unsubscribe to "
                    + currentItem.getLink() + "?", "Yes", "No");

            dialog.firstButton.setOnClickListener(new UnsubscribeConfirmListener(this, dialog, id));
            dialog.secondButton.setOnClickListener(new SecondButtonDismissListener(dialog));
        }
    }

    /**
     * A new GroupPopupDialog is built on each call, with this controller as its session listener,
     * so onProgress receives its session events.
     */
    protected void showGroupPicker() {
        groupPicker = null;
        groupPicker = new GroupPopupDialog(PlaybackState.activity);
        groupPicker.setSessionListener(this);
        groupPicker.showGroup(currentItem);
    }

    /**
     * Runs after a subscription succeeds. When castState is 2, the item's index flips between 1
     * and 0, so a subscribed item at 1 becomes 0. The message adds "d" to pendingAction:
     * "unsubscribe" gives "unsubscribed from" and "subscribe" gives "subscribed to".
     */
    public void onSubscriptionChanged() {

        if (PlaybackState.castState == 2) {
            if (currentItem.getCurrentIndex() == 1) {
                currentItem.setCurrentIndex(0);
            } else {
                currentItem.setCurrentIndex(1);
            }
        }

        // This local dialog comes from AppDialog.getInstance and shadows the confirmDialog field.
        final AppDialog confirmDialog = AppDialog.getInstance(PlaybackState.activity);

        LoadingIndicator.getInstance(PlaybackState.activity).hide();

        if (PlaybackState.pendingAction.equalsIgnoreCase("UnSubscribe")) {
            confirmDialog.showWithButton("You have successfully "
                    + PlaybackState.pendingAction + "d from "
                    + currentItem.getLink(), "Ok");
        } else {
            confirmDialog.showWithButton("You have successfully "
                    + PlaybackState.pendingAction + "d to "
                    + currentItem.getLink(), "Ok");
        }

        // The OK button goes through UnsubscribeDoneListener, which sends
        // onMyChannelItemUnsubscribe only when castState is 1.
        confirmDialog.thirdButton.setOnClickListener(new UnsubscribeDoneListener(this, confirmDialog));
    }

    /**
     * Both YouTube categories go straight to the player with startPlaying false. Other items use
     * FlixInfoDialog: the first call creates the dialog and shows the item, a pending reload
     * resends the playlist plus codes 308 and 305 instead of showing the dialog, and later calls
     * show the item in the existing dialog.
     */
    protected void playFlixItem() {
        if (currentItem.getCategory().equalsIgnoreCase("youtubeSingleVideo")) {
            if (playerListener != null)
                playerListener.onResponse(300,
                        playlistItems, playlistPosition, title, category,
                        false, repeatMode);
            notifyPlayRequested();
        } else if (currentItem.getCategory().equalsIgnoreCase("youtube")) {
            if (playerListener != null)
                playerListener.onResponse(300,
                        playlistItems, playlistPosition, title, category,
                        false, repeatMode);
            notifyPlayRequested();
        } else {
            if (epgDialog == null) {
                epgDialog = new FlixInfoDialog(context, playerCallback);
                playCurrentItem();
            } else if (pendingReload) {
                if (playerListener != null) {
                    playerListener.onResponse(300,
                            playlistItems, playlistPosition, title, category,
                            startPlaying, repeatMode);
                    playerListener
                            .onResponse(308,
                                    currentItemId, false);
                    playerListener.onResponse(305,
                            true);
                }
                notifyPlayRequested();
            } else {
                playCurrentItem();
            }
        }
    }

    /**
     * Sends the channel subscribe or unsubscribe request for id, tagged with this controller; the
     * reply goes to subscriptionCallback. state goes to PlaybackState.castState for the result.
     */
    void requestSubscription(String id, String action, int state) {
        PlaybackState.setCastState(state);
        // An earlier request tagged with toString() is cancelled first, so finishListener holds
        // only the newest request.
        if (finishListener != null)
            finishListener.cancel(toString());
        finishListener = new RequestController();
        // The path given to buildUrl is currentTitle + id + "/" + action; for example currentTitle
        // "base/", id "abc" and action "subscribe" give "base/abc/subscribe". The other arguments
        // are -1, nulls and the device UUID.
        finishListener.request(PlaybackState.activity, DeviceUtils.buildUrl(PlaybackState.currentTitle
                + id + "/" + action, -1, null, null, DeviceUtils.getUuid(), null), 10, 0,
                subscriptionCallback, toString(), RequestFlags.NOTIFY_LISTENER | RequestFlags.CHECK_SESSION, new Object[]{null});
        // The indicator shown here is hidden by onSubscriptionChanged on success or by
        // SubscriptionCallback's failure branch.
        LoadingIndicator.getInstance(PlaybackState.activity).show();
    }

    /**
     * Code 304 tells the player to stop; dispatchEvent calls this when no activity handler exists.
     */
    public void notifyPlayerStop() {
        if (playerListener != null)
            playerListener.onResponse(304);
    }

    public void notifyRefresh() {
        if (playerListener != null)
            playerListener.onResponse(186);
    }

    /**
     * Cancels the pending request, dismisses each dialog this controller holds, and clears the
     * listeners, the queued play and the static EPG flag. playerCallback is cleared only when an
     * info dialog existed.
     */
    public void release() {
        if (finishListener != null)
            finishListener.cancel(toString());
        finishListener = null;

        if (epgDialog != null) {
            epgDialog.dismiss();
            epgDialog = null;
            playerCallback = null;
        }

        if (groupPicker != null) {
            groupPicker.dismiss();
            groupPicker = null;
        }

        if (playerControls != null) {
            playerControls = null;
        }

        eventListener = null;
        pendingPlay = false;

        if (confirmDialog != null) {
            if (confirmDialog.isShowing())
                confirmDialog.dismiss();
            confirmDialog = null;
        }

        // Reset here because the flag is static and would otherwise carry over to the next
        // controller.
        epgInPlayerShown = false;
    }
}
