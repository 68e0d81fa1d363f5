/*
 * Drives a two-level browse screen. onContentSelected stores the tab, section, link and position
 * and shows the loader; reloadContent then either takes the cached path or requests the page
 * remotely with this presenter as listener, and onEvent routes the outcome to onLoadSuccess or
 * onLoadFailure. onLoadSuccess builds the category list and three fresh fragments, then shows
 * level 1, whose selection events arrive in onTimeout and put either the playlist fragment or the
 * tier2 fragment into the shared t2FragmentContainer. The one subscribeRequest field serves both
 * page loads and unsubscribe requests, so each new request cancels the one before it, and
 * dismissContent tears everything down.
 */
package com.nornevan.jadooplus.tier2;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.dialog.BaseTierFragment;
import com.nornevan.jadooplus.dialog.Tier1Fragment;
import com.nornevan.jadooplus.dialog.Tier2Adapter;
import com.nornevan.jadooplus.dialog.Tier2Fragment;
import com.nornevan.jadooplus.dialog2.AppConfig;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.dialog2.NetworkReceiver;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.dialog2.RemoteRequest;
import com.nornevan.jadooplus.listeners.EventDispatcher;
import com.nornevan.jadooplus.player.channels.ChannelCache;
import com.nornevan.jadooplus.request.RequestController;
import com.nornevan.jadooplus.request.RequestFlags;
import com.nornevan.jadooplus.i.callback.EventCallback;
import com.nornevan.jadooplus.search.SearchController;
import com.nornevan.jadooplus.storage.PreferenceHelper;
import com.nornevan.jadooplus.tier.BaseTierPresenter;
import com.nornevan.jadooplus.tier.model.BaseItem;

// Presenter for the two level tier view with its unsubscribe button
public class Tier2Presenter extends BaseTierPresenter implements EventDispatcher, EventCallback {

    /**
     * These fields are package-private because the click listeners in this package read them: the
     * unsubscribe listeners use tier1Fragment, context and subscribeRequest, and
     * Tier2ResetClickListener uses tier2Fragment.
     */
    Tier1Fragment tier1Fragment = null;
    Tier2Fragment tier2Fragment = null;
    Context context = null;
    /**
     * Shared by reloadContent and UnsubscribeConfirmClickListener; whoever starts a request first
     * cancels the pending one under this presenter's toString() tag, and onEvent clears it when an
     * unsubscribe result arrives.
     */
    RequestController subscribeRequest = null;
    private Tier2Adapter contentFragment = null;
    /**
     * Records which of tier2Fragment or contentFragment currently owns t2FragmentContainer, so the
     * remove helpers take out only the fragment that is actually there.
     */
    private BaseTierFragment currentFragment = null;
    private CategoryListPage categoryController = null;
    /**
     * Link given to onContentSelected; if it is null, reloadContent falls back to the section's
     * link from CacheManager.
     */
    private String tier2Link = null;
    /**
     * Position from onContentSelected, passed to tier1Fragment.setItemInfo and to the page
     * request.
     */
    private int tier = 1;
    private BaseItem selectedItem = null;
    private Button unsubButton = null;
    private NornevanTVActivity activity = null;
    /**
     * Item layout handed to tier2Fragment in createFragments; onPageChanged only changes this
     * field, so it must run before reloadContent to take effect, as Tier3Presenter does.
     */
    private int tier2ItemLayout = R.layout.tier2_item;

    // Constructor
    public Tier2Presenter(NornevanTVActivity a) {
        super(a);
        activity = a;
        context = a;
        // activity is assigned first because initUnsubButton looks up R.id.unsub_btn through it,
        // so the activity's layout must already contain that button.
        initUnsubButton();
    }

    // Function that removes the tier2 fragment when it is the current fragment
    private void removeTier2Fragment() {
        // Removes the fragment only if it is current, added and still found under its tag, so a
        // fragment that never reached the manager is left alone.
        if (currentFragment != null && currentFragment instanceof Tier2Fragment) {
            if (currentFragment.isAdded() && fragmentManager.findFragmentByTag("tier2Fragment") != null)
                fragmentManager.beginTransaction().remove(tier2Fragment).commit();
        }
    }

    // Function that dismisses the progress dialog and displays the no content view
    private void showNoContent() {
        // Hides the loader before showing the message, because both the load and failure paths
        // reach here with the loader still visible.
        LoadingIndicator.getInstance(PlaybackState.activity).hide();
        ((NornevanTVActivity) context).findViewById(R.id.no_content_msg).setVisibility(View.VISIBLE);
    }

    // Function that shows the notice dialog of an item
    private void showItemDialog(BaseItem item) {
        // Unlabeled items get no dialog. When label one is "blocking", label two is the message
        // and label three the single button; otherwise labels two to four fill a two-button
        // dialog.
        if (item.isLabeled()) {
            AppDialog dlg = AppDialog.getInstance(PlaybackState.activity);
            if (item.getLabelOne().equals("blocking")) {
                // A blocking notice offers no retry, so the tier2 fragment is told it is empty
                // before the dialog appears.
                tier2Fragment.onEmpty();
                dlg.showWithButton(item.getLabelTwo(), item.getLabelThree());
            } else {
                dlg.showWithTwoButtons(item.getLabelTwo(), item.getLabelThree(), item.getLabelFour());
                // The first button shows the item through Tier2RetryClickListener; the second only
                // dismisses the dialog and empties tier2Fragment.
                dlg.firstButton.setOnClickListener(new Tier2RetryClickListener(this, dlg, item));
                dlg.secondButton.setOnClickListener(new Tier2ResetClickListener(this, dlg));
            }
        }
    }

    /**
     * Static forwarder that lets Tier2RetryClickListener reach the private showItem.
     */
    static void access$900(Tier2Presenter presenter, BaseItem item) {
        presenter.showItem(item);
    }

    // Function that determines which fragment to use to display the content
    private void chooseFragment(BaseItem item) {
        // Applies the same case-insensitive category test as showItem, so for a labeled item
        // currentFragment already points at the fragment a retry would use. For example, category
        // "YouTubePlaylist" selects contentFragment and "movies" selects tier2Fragment.
        if (item.getCategory().equalsIgnoreCase("dailymotionplaylist") || item.getCategory().equalsIgnoreCase("youtubeplaylist"))
            currentFragment = contentFragment;
        else
            currentFragment = tier2Fragment;
    }

    // Function called when an item is pressed
    private void showItem(BaseItem item) {
        // Both fragments share t2FragmentContainer, so the other one is removed before this one is
        // filled.
        if (item.getCategory().equalsIgnoreCase("dailymotionplaylist") || item.getCategory().equalsIgnoreCase("youtubeplaylist")) {
            removeTier2Fragment();
            // The fragment gets the item first; then it is either added under the tag
            // "contentFragment", which removeContentFragment and dismissContent look up, or, if
            // already added, refreshed with loadTier.
            contentFragment.setItemInfo(item.getLink(), null, section, item.getType(), item.getCategory(), item.getPosition(), null);
            currentFragment = contentFragment;
            if (!contentFragment.isAdded())
                fragmentManager.beginTransaction().add(R.id.t2FragmentContainer, contentFragment, "contentFragment").commit();
            else
                contentFragment.loadTier();
        } else {
            removeContentFragment();
            // The level-1 title is passed on only when the app name is "Nornevan Live"; otherwise
            // it is null.
            String selectedTitle = CacheManager.appName.equalsIgnoreCase("Nornevan Live") ? tier1Fragment.getSelectedTitle() : null;
            // The item's title goes into the title slot, and the category is always "TIER_POOL"
            // instead of the item's own category.
            tier2Fragment.setItemInfo(item.getLink(), null, section, item.getTitle(), "TIER_POOL", item.getPosition(), selectedTitle);
            currentFragment = tier2Fragment;
            if (!tier2Fragment.isAdded())
                fragmentManager.beginTransaction().add(R.id.t2FragmentContainer, tier2Fragment, "tier2Fragment").commit();
            else
                tier2Fragment.loadTier();
            // The unsubscribe button is visible only when the section's tag is "live_groups" (any
            // case) and the item's index is 1. A null tag, or index 2 with that tag, hides it.
            if (CacheManager.getTag(tab, section, null) != null) {
                if (CacheManager.getTag(tab, section, null).equalsIgnoreCase("live_groups") && item.getIndex() == 1) {
                    unsubButton.setVisibility(View.VISIBLE);
                } else {
                    unsubButton.setVisibility(View.GONE);
                }
            } else {
                unsubButton.setVisibility(View.GONE);
            }
        }
    }

    // Function that loads level 1 and 2 to display
    private void createFragments() {
        // Each call replaces the references with new instances; tier1Fragment gets this presenter
        // through setCallbacks and tier2Fragment through setCategoryListener.
        if (tier1Fragment != null)
            tier1Fragment = null;
        tier1Fragment = new Tier1Fragment();
        tier1Fragment.setCallbacks(this);
        tier1Fragment.setLayoutIds(R.layout.tier1_layout, R.layout.tier1_item);

        if (tier2Fragment != null)
            tier2Fragment = null;
        tier2Fragment = new Tier2Fragment();
        tier2Fragment.setCategoryListener(this);
        // tier2ItemLayout is read here, which is why onPageChanged only matters if it is called
        // before the next load succeeds.
        tier2Fragment.setLayoutIds(R.layout.tier2_layout, tier2ItemLayout);

        if (contentFragment != null)
            contentFragment = null;
        contentFragment = new Tier2Adapter();
        contentFragment.setLayoutIds(R.layout.youtube_dailymotion_content_layout, R.layout.single_tier_item_youtube_dailymotion);
        // Channels are preloaded only for the "Nornevan Live" app.
        if (CacheManager.appName.equalsIgnoreCase("Nornevan Live"))
            ChannelCache.loadChannels();
    }

    // Function that shows level 1
    private void showTier1() {
        // Level 1 gets no link, "TIER_POOL" and the stored position; a fragment that is already
        // added is cleared and reloaded instead of added again.
        tier1Fragment.setItemInfo(null, null, section, null, "TIER_POOL", tier, null);
        if (!tier1Fragment.isAdded())
            fragmentManager.beginTransaction().add(R.id.t1FragmentContainer, tier1Fragment, "tier1Fragment").commit();
        else {
            tier1Fragment.clearTier();
            tier1Fragment.loadTier();
        }
    }

    // Function that removes the content fragment when it is the current fragment
    private void removeContentFragment() {
        // Same guard as removeTier2Fragment, applied to the playlist fragment and its tag.
        if (currentFragment != null && currentFragment instanceof Tier2Adapter) {
            if (currentFragment.isAdded() && fragmentManager.findFragmentByTag("contentFragment") != null)
                fragmentManager.beginTransaction().remove(contentFragment).commit();
        }
    }

    // Function called when level 1 and 2 content are loaded successfully
    public void onLoadSuccess() {
        // Order matters: createFragments must run before showTier1, which dereferences
        // tier1Fragment, and loadCategories creates the categoryController that onTimeout later
        // uses.
        LoadingIndicator.getInstance(PlaybackState.activity).hide();
        showTier1Arrow();
        initTopCategoryButton();
        loadCategories();
        createFragments();
        showTier1();
    }

    @Override
    public void onPageChanged(int layoutId) {
        // Stores the layout only; fragments that already exist keep their layout.
        this.tier2ItemLayout = layoutId;
    }

    // Function called when a response error occurs (204/203/440)
    public void onLoadFailure(int responseCode, String message) {
        AppDialog dlg;

        LoadingIndicator.getInstance(PlaybackState.activity).hide();
        // 203 and 440 ask for login, 204 shows the no-content message, and anything else sends a
        // report and shows "code:message". For example, -2 with "timeout" reports and shows
        // "0x23011:timeout", while 500 with "err" shows "0x23010:err".
        if (responseCode == 203 || responseCode == 440) {
            showLoginDialog();
        } else if (responseCode == 204) {
            showNoContent();
        } else {
            String code = "0x23010";
            if (responseCode == -2) {
                RemoteRequest.sendReport("0x23011", "Page Xml", "");
                code = "0x23011";
            } else {
                RemoteRequest.sendReport("0x23010", "Page Xml", "");
            }
            dlg = AppDialog.getInstance(context);
            dlg.showWithButton(code + ":" + message, "OK");
        }
    }

    // Function that passes the name on to the tier1 fragment
    @Override
    protected void onPlayerStopped(String playlistName) {
        // Guarded because onPlayerStopped can arrive before onLoadSuccess or after dismissContent,
        // when tier1Fragment is null.
        if (tier1Fragment != null)
            tier1Fragment.scrollToItem(playlistName);
    }

    // Function that stores the selection for this level and selects its cache
    @Override
    public void onContentSelected(String tabName, String sectionName, String f, String link, int position) {
        // The loader shown here is hidden by onLoadSuccess, onLoadFailure or the offline branch of
        // reloadContent. Clearing expanded and storing the fields must happen before
        // reloadContent, which reads them.
        LoadingIndicator.getInstance(PlaybackState.activity).show();
        this.section = sectionName;
        this.tab = tabName;
        this.expanded = false;
        this.tier2Link = link;
        this.tier = position;
        // The cache is selected by section only when no tab is given.
        if (tabName == null)
            CacheManager.selectCache(null, sectionName, null);
    }

    // Function that implements all the Event Callbacks
    @Override
    public void onEvent(String eventType, Object... data) {
        // Executes success case, evoked after an operation is performed successfully
        if (eventType.equalsIgnoreCase("OnSuccess"))
            onLoadSuccess();
            // Executes failure case, evoked when an operation results to an error
        else if (eventType.equalsIgnoreCase("OnFailure"))
            onLoadFailure((Integer) data[0], (String) data[1]);
            // Handles the result of an unsubscribe request
        else if (eventType.equalsIgnoreCase("onSubscriptionSuccess")) {
            // The unsubscribe call is finished, so the request is cancelled under its tag and
            // dropped before the success dialog appears.
            if (subscribeRequest != null)
                subscribeRequest.cancel(this.toString());
            subscribeRequest = null;
            showUnsubscribeSuccess();
        } else if (eventType.equalsIgnoreCase("onSubscriptionFailure")) {
            if (subscribeRequest != null)
                subscribeRequest.cancel(this.toString());
            subscribeRequest = null;
            // data[0] carries the response code: 203 or 440 leads to login, any other code to the
            // failure dialog.
            if ((Integer) data[0] == 203 || (Integer) data[0] == 440) {
                showLoginDialog();
            } else {
                showUnsubscribeError();
            }
        } else if (eventType.equalsIgnoreCase("onNoContent")) {
            // This branch collapses level 1 and hides the button but, unlike the onNoContent
            // branch in onTimeout, does not clear the fragments.
            collapseTier1();
            unsubButton.setVisibility(View.GONE);
            showNoContent();
        } else if (eventType.equalsIgnoreCase("onSessionRestored"))
            if (listener != null)
                listener.onSignal(eventType, data);
    }

    /**
     * Builds a new CategoryListPage on the top category list for the current section; its clicks
     * come back through notifyEvent as "OnPreferenceClick".
     */
    public void loadCategories() {
        ListView listView = (ListView) PlaybackState.activity.findViewById(R.id.top_catagory_list);
        categoryController = new CategoryListPage(context);
        categoryController.attach(listView, section);
        categoryController.setListener(this);
        categoryController.updateAdapter();
    }

    public void onPreferenceSelected(String id) {
        // Hides the list, saves the chosen id as the section's label and selects the level-1 item
        // with that name; tier1Fragment must exist, which holds only after onLoadSuccess.
        categoryList.setVisibility(View.GONE);
        CacheManager.setLabel(section, id);
        tier1Fragment.selectItemByName(id);
    }

    public void initUnsubButton() {
        // The presenter is passed twice: once as the owner of the fragments and request field, and
        // once as the listener that receives the unsubscribe result.
        unsubButton = (Button) activity.findViewById(R.id.unsub_btn);
        unsubButton.setOnClickListener(new UnsubscribeClickListener(this, this));
    }

    public void showUnsubscribeSuccess() {
        LoadingIndicator.getInstance(PlaybackState.activity).hide();
        AppDialog dlg = AppDialog.getInstance(context);
        // The message comes from the grp_unsub_success_msg resource, and the dismiss listener goes
        // on thirdButton.
        dlg.showWithButton((String) context.getResources().getText(R.string.grp_unsub_success_msg), "Ok");
        dlg.thirdButton.setOnClickListener(new TierDialogDismissListener(this, dlg));
    }

    // Function that handles the events of the tier fragments
    @Override
    public void onTimeout(String eventType, Object... data) {
        // data[0] is the selected BaseItem. The current fragment is cleared first; a labeled item
        // only gets its dialog and a chosen fragment, with content shown after a retry, while
        // other items are shown at once.
        if (eventType.equalsIgnoreCase("onTier1Ready") || eventType.equalsIgnoreCase("onTier1ItemSelected")) {
            selectedItem = (BaseItem) data[0];
            if (currentFragment != null)
                currentFragment.clearTier();
            if (selectedItem.isLabeled()) {
                showItemDialog(selectedItem);
                chooseFragment(selectedItem);
            } else
                showItem(selectedItem);
        } else if (eventType.equalsIgnoreCase("onIniItemsUpdate")) {
            // Restores the category stored for this section in "topCatagory_prefs";
            // categoryController must have been created by loadCategories.
            String value = PreferenceHelper.loadString(context, section, null, "topCatagory_prefs");
            categoryController.selectItem(value);
            categoryController.notifyChanged();
        } else if (eventType.equalsIgnoreCase("onNoContent")) {
            // Unlike the onEvent branch, this clears both fragments, so tier1Fragment and
            // tier2Fragment must not be null here.
            tier1Fragment.clearTier();
            tier2Fragment.clearTier();
            collapseTier1();
            unsubButton.setVisibility(View.GONE);
            showNoContent();
        }
    }

    // Function called when a preference is clicked
    @Override
    public void notifyEvent(String eventType, Object... data) {
        // Only "OnPreferenceClick" is handled, and data[0] is the selected id.
        if (eventType.equalsIgnoreCase("OnPreferenceClick")) {
            onPreferenceSelected((String) data[0]);
        }
    }

    // Function that initiates a reload for the current level
    @Override
    public final void reloadContent() {
        // Level 1 is expanded first; with the cache enabled and the app not "MyNornevan",
        // onLoadSuccess runs straight from cache without a request.
        expandTier1();
        // Use the cached data unless the app is MyNornevan
        if (CacheManager.isEnabled(null, section) && !CacheManager.appName.equalsIgnoreCase("MyNornevan"))
            onLoadSuccess();
        else {
            if (NetworkReceiver.networkAvailable) {
                // If needed a request is made to fetch the data from Remote
                if (tier2Link == null) {
                    // The cached link is used only when it is not null, so tier2Link can still be
                    // null when the URL is built.
                    String link = CacheManager.getLink(null, section, null);
                    if (link != null)
                        this.tier2Link = link;
                }
                // Cancels a pending page or unsubscribe request before a new controller replaces
                // it.
                if (subscribeRequest != null) {
                    subscribeRequest.cancel(this.toString());
                    subscribeRequest = null;
                }
                subscribeRequest = new RequestController();
                // The two calls differ only in the fourth argument: the stored tier when no search
                // is active and the app is not "MyNornevan", otherwise 0.
                if (!SearchController.searchActive && !CacheManager.appName.equalsIgnoreCase("MyNornevan"))
                    subscribeRequest.request(PlaybackState.activity, DeviceUtils.buildUrl(tier2Link, 0, AppConfig.urlParams, null, DeviceUtils.getUuid(), null), 17, tier, this, this.toString(), RequestFlags.NOTIFY_LISTENER | RequestFlags.CHECK_SESSION, tier, tab, section);
                else
                    subscribeRequest.request(PlaybackState.activity, DeviceUtils.buildUrl(tier2Link, 0, AppConfig.urlParams, null, DeviceUtils.getUuid(), null), 17, 0, this, this.toString(), RequestFlags.NOTIFY_LISTENER | RequestFlags.CHECK_SESSION, tier, tab, section);
            } else {
                // Offline path: the connection-failed dialog is shown and the loader from
                // onContentSelected is hidden, since no callback will arrive.
                AppDialog dlg = AppDialog.getInstance(context);
                dlg.showWithButton((String) context.getResources().getText(R.string.connection_failed_message), "OK");
                LoadingIndicator.getInstance(PlaybackState.activity).hide();
            }
        }
    }

    // Function to perform cleanup operations for the current level
    @Override
    public void dismissContent() {
        // Each fragment is cleared and removed only if the manager still finds it by tag, and its
        // field is then nulled; afterwards every handler that uses these fields needs a new
        // onLoadSuccess first.
        super.dismissContent();
        selectedItem = null;
        unsubButton.setVisibility(View.GONE);
        collapseTier1();
        if (fragmentManager.findFragmentByTag("tier1Fragment") != null) {
            tier1Fragment.clearTier();
            fragmentManager.beginTransaction().remove(tier1Fragment).commit();
            tier1Fragment = null;
        }
        if (fragmentManager.findFragmentByTag("tier2Fragment") != null) {
            tier2Fragment.clearTier();
            fragmentManager.beginTransaction().remove(tier2Fragment).commit();
            tier2Fragment = null;
        }
        if (fragmentManager.findFragmentByTag("contentFragment") != null) {
            contentFragment.clearTier();
            fragmentManager.beginTransaction().remove(contentFragment).commit();
            contentFragment = null;
        }

        hideTier1Arrow();

        // contentTier, inherited from the base presenter, is dismissed too so nothing nested stays
        // on screen.
        if (contentTier != null) {
            contentTier.dismissContent();
            contentTier = null;
        }
        if (subscribeRequest != null) {
            subscribeRequest.cancel(this.toString());
            subscribeRequest = null;
        }
        if (categoryController != null) {
            categoryController.clear();
            categoryController = null;
        }
    }

    // Function that notifies the listener about a restored session
    @Override
    public void onSessionRestored() {
        // Signals without data, unlike the onEvent branch, which forwards its data.
        if (listener != null)
            listener.onSignal("onSessionRestored");
    }

    // Function that refreshes the current fragment on a tier switch
    @Override
    public void onTierSwitch() {
        // Only the fragment in t2FragmentContainer is refreshed and told it is empty; level 1 is
        // left as it is.
        if (currentFragment != null) {
            currentFragment.refreshAdapter();
            currentFragment.onEmpty();
        }
    }

    // Function that displays the message after a failed unsubscribe
    public void showUnsubscribeError() {
        // Fixed English text, unlike the success message, which comes from a resource.
        LoadingIndicator.getInstance(PlaybackState.activity).hide();
        AppDialog dlg = AppDialog.getInstance(context);
        dlg.showWithButton("Failed to unsubscribe. Please try again.", "OK");
    }
}
