package com.nornevan.jadooplus.tier2;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.dialog.Tier3Fragment;
import com.nornevan.jadooplus.dialog2.AppConfig;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.NetworkReceiver;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.dialog2.RemoteRequest;
import com.nornevan.jadooplus.listeners.CompletionListener;
import com.nornevan.jadooplus.listeners.SignalListener;
import com.nornevan.jadooplus.request.RequestController;
import com.nornevan.jadooplus.request.RequestFlags;
import com.nornevan.jadooplus.i.callback.EventCallback;
import com.nornevan.jadooplus.tier.BaseTierPresenter;
import com.nornevan.jadooplus.tier.model.BaseItem;

/**
 * Presenter for a third level. It loads its content from the cache or by request and shows it in a
 * Tier3Fragment. It owns at most one next-level presenter in tierPresenter and dismisses the old
 * one before creating another.
 */
public class Tier3Presenter extends BaseTierPresenter implements CompletionListener, EventCallback {

    private NornevanTVActivity activity = null;
    private Context context = null;
    private String link = null;
    /**
     * Holds the position passed to onContentSelected. The tier request receives it twice.
     */
    private int tier = 1;
    private FragmentManager fragmentManager3 = null;
    private Tier3Fragment tier3Fragment = null;
    private BaseTierPresenter tierPresenter = null;
    /**
     * Kept so dismissContent and a session restore can cancel the pending request by this
     * presenter's toString() tag.
     */
    private RequestController request = null;


    public Tier3Presenter(NornevanTVActivity a) {
        super(a);
        activity = a;
        context = a;
    }

    // Function to request for level 3 tier
    private void requestTier3() {
        // Use the cached data unless the app is MyNornevan
        if (CacheManager.isEnabled(tab, null) && !CacheManager.appName.equalsIgnoreCase("MyNornevan")) {
            // The cache chosen in onContentSelected is used and no request is sent. This calls
            // showFragment synchronously, so fragmentManager3 must already be set.
            onLoadSuccess();
        } else if (NetworkReceiver.networkAvailable) {
            request = new RequestController();
            // The request is tagged with this.toString(), the same tag later passed to cancel, so
            // the tag must stay the same for this object's lifetime. Results come back through
            // onEvent.
            request.request(PlaybackState.activity, DeviceUtils.buildUrl(link, 0, AppConfig.urlParams, null, DeviceUtils.getUuid(), null), 13, tier, this, this.toString(), RequestFlags.NOTIFY_LISTENER | RequestFlags.CHECK_SESSION, tier, tab, section);
        } else {
            // With no network, no request starts and request keeps its previous value. The spinner
            // shown by reloadContent is hidden here.
            AppDialog dlg = AppDialog.getInstance(context);
            dlg.showWithButton((String) context.getResources().getText(R.string.connection_failed_message), "OK");
            LoadingIndicator.getInstance(PlaybackState.activity).hide();
        }
        // Logged on every path, including cache hits and offline.
        logTier3("Tier3 Link:" + link);
    }

    // Function that handles the behavior when an item is selected
    private void showItemOptions(BaseItem item) {
        // Items without a notice do nothing here. onCompletion sends those to openItem instead.
        if (item.isLabeled()) {
            AppDialog dlg = AppDialog.getInstance(PlaybackState.activity);
            // A "blocking" notice gets one button that ends at the no content message. Any other
            // notice type offers retry, which opens the item anyway, or dismiss.
            if (item.getLabelOne().equals("blocking")) {
                dlg.showWithButton(item.getLabelTwo(), item.getLabelThree());
                dlg.thirdButton.setOnClickListener(new ErrorDismissClickListener(this, dlg));
            } else {
                dlg.showWithTwoButtons(item.getLabelTwo(), item.getLabelThree(), item.getLabelFour());
                dlg.firstButton.setOnClickListener(new ItemRetryClickListener(this, dlg, item));
                dlg.secondButton.setOnClickListener(new NoContentDismissClickListener(this, dlg));
            }
        }
    }

    // Function to write the log
    private void logTier3(String logStr) {
        // Written only while the log mode is VIEW_XML.
        if (Logger.mode == PlaybackAction.VIEW_XML)
            Logger.log("ThreeTierView", logStr);
    }

    // Function to load the fragment with the required layout and content
    private void createFragment() {
        // Every successful load builds a new fragment and drops the previous instance.
        if (tier3Fragment != null)
            tier3Fragment = null;
        tier3Fragment = new Tier3Fragment();
        tier3Fragment.setCallbacks(this);
        tier3Fragment.setCategory(tab, tier);
    }

    // Function to display the fragment
    private void showFragment() {
        // The "tier3Fragment" tag is what dismissContent looks up.
        fragmentManager3.beginTransaction().add(R.id.t3FragmentContainer, tier3Fragment, "tier3Fragment").commit();
    }

    // Function to display the no content message
    final void showNoContent() {
        LoadingIndicator.getInstance(PlaybackState.activity).hide();
        ((NornevanTVActivity) context).findViewById(R.id.no_content_msg).setVisibility(View.VISIBLE);
    }

    // Function called when tier3 content is loaded successfully and handles creation and display of fragement with tier3 content
    public void onLoadSuccess() {
        // Reached both from the cached path and from the "OnSuccess" event.
        LoadingIndicator.getInstance(PlaybackState.activity).hide();
        logTier3("Tier3 Loaded Successfully");
        createFragment();
        showFragment();
    }

    // Function that handles the response for when tier3 content fails to load (203/440 ask for login)
    public void onLoadFailure(int responseCode, String message) {
        AppDialog dlg;

        LoadingIndicator.getInstance(PlaybackState.activity).hide();
        // 203 and 440 open the login dialog and send no report. -2 reports and shows 0x23011, and
        // every other code reports and shows 0x23010. The dialog text is "code:message".
        if (responseCode == 203 || responseCode == 440) {
            showLoginDialog();
        } else {
            String code = "0x23010";
            if (responseCode == -2) {
                RemoteRequest.sendReport("0x23011", "Page Xml", "");
                code = "0x23011";
            } else {
                RemoteRequest.sendReport("0x23010", "Page Xml", "");
            }
            if (Logger.mode == PlaybackAction.VIEW_XML)
                Logger.log("ThreeTierView", "Tier3 Loading Failed");
            dlg = AppDialog.getInstance(context);
            dlg.showWithButton(code + ":" + message, "OK");
        }
    }

    // Function that checks for the required Presenter to open the next level content
    public void openItem(BaseItem item) {
        CacheManager.setTitle(item.getTitle());
        ((NornevanTVActivity) context).findViewById(R.id.no_content_msg).setVisibility(View.GONE);
        // Only one next level exists at a time, so the old one is dismissed before a new one is
        // created.
        if (tierPresenter != null) {
            tierPresenter.dismissContent();
            tierPresenter = null;
        }
        // The thumbnail value picks the next-level presenter. Any other value leaves tierPresenter
        // null.
        if (item.getThumbnail().equalsIgnoreCase("1-TierView")) {
            tierPresenter = new TierSelectionPage(activity);
            // Selection has to come before reloadContent, which reads the stored tab and section.
            tierPresenter.onContentSelected(tab, item.getTitle(), null, item.getLabel(), item.getPosition());
            // For this app name the next level reports completions back to this presenter.
            // Otherwise its listener is cleared.
            if (CacheManager.appName.equalsIgnoreCase("MyNornevan")) {
                tierPresenter.setListener(this);
            } else
                tierPresenter.setListener((SignalListener) null);
            tierPresenter.reloadContent();
        } else if (item.getThumbnail().equalsIgnoreCase("2-TierView")) {
            tierPresenter = new Tier2Presenter(activity);
            tierPresenter.onContentSelected(tab, item.getTitle(), null, null, item.getPosition());
            tierPresenter.setListener((SignalListener) null);

            // The item layout must be set before reloadContent. Tier2Presenter reads it only when
            // it builds its fragments on load success.
            if (CacheManager.appName.equalsIgnoreCase("Nornevan Flix"))
                tierPresenter.onPageChanged(R.layout.tier2_item_flix);
            else if (CacheManager.appName.equalsIgnoreCase("MyNornevan")) {
                tierPresenter.setListener(this);
                // These two link values get the alternate item layout.
                if (item.getLink().equalsIgnoreCase("Subscribe Channels") || item.getLink().equalsIgnoreCase("Subscribe Groups"))
                    tierPresenter.onPageChanged(R.layout.myjadoo_no_bookmark_tier2_items);
            }
            tierPresenter.reloadContent();
        }
    }

    // Function that stores the selection for this level and selects its cache
    @Override
    public void onContentSelected(String tabName, String sectionName, String f, String link, int position) {
        // This only stores the selection and picks the tab's cache. Nothing loads until
        // reloadContent.
        this.section = sectionName;
        this.tab = tabName;
        this.link = link;
        this.tier = position;
        CacheManager.selectCache(tab, null, null);
    }

    // Function that implements all the EventCallbacks
    @Override
    public void onEvent(String eventType, Object... data) {
        // Executes success case, evoked after an operation is performed successfully
        if (eventType.equalsIgnoreCase("OnSuccess"))
            onLoadSuccess();
            // Executes failure case, evoked when an operation results to an error
        else if (eventType.equalsIgnoreCase("OnFailure"))
            onLoadFailure((Integer) data[0], (String) data[1]);
        else if (eventType.equalsIgnoreCase("onSessionRestored")) {
            // The listener is asked to reload. For one app name the pending request is also
            // cancelled, but the field stays set.
            if (listener != null) {
                listener.onSignal("reload");
            }
            if (CacheManager.appName.equalsIgnoreCase("MyNornevan") && request != null)
                request.cancel(this.toString());
        }
    }

    // Function that implements all the CompletionCallbacks
    @Override
    public void onCompletion(String eventType, Object... data) {
        // The cast runs before the event type check. Every completion must therefore carry at
        // least one argument, and the first must be a BaseItem.
        BaseItem item = (BaseItem) data[0];
        if (eventType.equalsIgnoreCase("OnItemSelected")) {
            // A noticed item closes the open next level before its notice dialog shows.
            if (item.isLabeled()) {
                if (tierPresenter != null) {
                    tierPresenter.dismissContent();
                    tierPresenter = null;
                }
                showItemOptions(item);
            } else
                openItem(item);
        }
    }

    // Function that initiates a reload for the current level
    @Override
    public final void reloadContent() {
        // Order matters: the spinner shows first, and fragmentManager3 is assigned before
        // requestTier3, because a cache hit reaches showFragment immediately.
        LoadingIndicator.getInstance(PlaybackState.activity).show();
        showTier3();
        fragmentManager3 = activity.getSupportFragmentManager();
        requestTier3();
    }

    // Function to perform cleanup operations for the current level
    @Override
    public void dismissContent() {
        super.dismissContent();
        if (tier3Fragment != null) {
            tier3Fragment.reset();
            // A transaction is issued only while the manager still holds the tagged fragment.
            if (fragmentManager3.findFragmentByTag("tier3Fragment") != null)
                fragmentManager3.beginTransaction().remove(tier3Fragment).commit();
            tier3Fragment = null;
        }
        hideTier3();
        // Check if the heirarchy-next level is the current active content, perform cleanup for next level
        if (tierPresenter != null) {
            tierPresenter.dismissContent();
            tierPresenter = null;
        }
        // Cancelled with the same tag the request was started with.
        if (request != null) {
            request.cancel(this.toString());
            request = null;
        }
        // For this app name the tab's cache is removed on every dismiss.
        if (CacheManager.appName.equalsIgnoreCase("MyNornevan"))
            CacheManager.removeCache(tab, null, null);
    }

    // Function that handles the signals passed to this level
    @Override
    public void onSignal(String signalType, Object... data) {
        // Base handling is skipped for this app name, and whenever the next level is a
        // TierSelectionPage. The "onSessionRestored" reload below still runs.
        if (!CacheManager.appName.equalsIgnoreCase("MyNornevan") && !(tierPresenter instanceof TierSelectionPage)) {
            super.onSignal(signalType, data);
        }
        if (signalType.equalsIgnoreCase("onSessionRestored")) {
            if (listener != null) {
                listener.onSignal("reload");
            }
        }
    }

    // Function that returns true if the next level is the current active content
    @Override
    public boolean isContentActive() {
        // Activity is reported only through the next level. This level alone never reports active.
        if (tierPresenter == null)
            return false;
        else return tierPresenter.isContentActive();
    }

    // Function to close the tier through the next level
    @Override
    public void closeTier() {
        // There is no null check, so a call while no next level is open throws
        // NullPointerException.
        tierPresenter.closeTier();
    }

    // Function that passes a tier switch on to the next level when it is a Tier2Presenter
    @Override
    public void onTierSwitch() {
        // Next-level types other than Tier2Presenter ignore tier switches.
        if (tierPresenter != null && tierPresenter instanceof Tier2Presenter) {
            tierPresenter.onTierSwitch();
        }
    }
}
