/*
 * Loads one tier of content and shows it in a fragment chosen by page type, app name, subsection
 * and the tier type reported with the loaded data. Callers set state with setItemDetails and
 * onContentSelected, then call reloadContent. Playlist pages are built at once; other pages are
 * fetched through a RequestController. Its onEvent callbacks lead either to onLoaded, which builds
 * and shows the page, or to onError, which shows a login prompt, an inline message or a dialog.
 * The chosen fragment type decides which container is shown and later hidden. dismissContent
 * removes the fragment, cancels the pending request and drops cached data for container pages.
 */
package com.nornevan.jadooplus.tier2;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.dialog.BaseTierFragment;
import com.nornevan.jadooplus.dialog.Tier2Adapter;
import com.nornevan.jadooplus.dialog.Tier2Fragment;
import com.nornevan.jadooplus.dialog2.AppConfig;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.dialog2.RemoteRequest;
import com.nornevan.jadooplus.request.RequestController;
import com.nornevan.jadooplus.request.RequestFlags;
import com.nornevan.jadooplus.i.callback.EventCallback;
import com.nornevan.jadooplus.search.SearchController;
import com.nornevan.jadooplus.tier.BaseTierPresenter;

import java.util.ArrayList;

public class TierSelectionPage extends BaseTierPresenter implements EventCallback{

    /**
     * The same activity as activityRef, held as a Context and cast back whenever views are looked
     * up.
     */
    private Context activity3 = null;
    private BaseTierFragment currentPage = null;
    private String contentUrl = null;

    /**
     * The page index sent with requests, except for search and MyNornevan, which send 0; set by
     * onContentSelected.
     */
    private int pageNumber = 1;
    private String pageName = null;
    private String pageTitle = null;
    private String pageType = null;
    private String fragmentTitle = null;
    /**
     * Set by onLoaded before buildPage reads it. For playlist pages built without a request it
     * keeps its previous value, possibly null.
     */
    private String tierType = null;

    /**
     * Chosen by buildPage and used by showPage as the replace target.
     */
    private int containerId;
    private String categoryId;

    private RequestController loader = null;
    private NornevanTVActivity activityRef;

    public TierSelectionPage(NornevanTVActivity activity) {
        super(activity);
        this.activityRef = activity;
        activity3 = activityRef;
    }

    /**
     * Branch order matters: a "container" page outside MyNornevan whose tierType is not CategoryTier
     * falls through to the Tier2Adapter branch. tierType is read only for that container case.
     */
    private void buildPage() {

        if (currentPage != null) {
            currentPage = null;
        }
        // A dialog-style category page. Only this branch and the next set flag and make a dialog
        // container visible.
        if (pageType != null && pageType.equalsIgnoreCase("container") && !CacheManager.appName.equalsIgnoreCase("MyNornevan") && tierType.equalsIgnoreCase("CategoryTier")) {
            currentPage = new Tier2Fragment();
            currentPage.setCategoryListener(this);
            currentPage.onTierEvent(pageTitle);
            currentPage.setLayoutIds(R.layout.vod_dialog_layout, R.layout.tier2_item);
            currentPage.onTierTag(categoryId);
            // isOpen reports this flag, and dismissContent resets it.
            flag = true;
            RelativeLayout r1 = (RelativeLayout) ((NornevanTVActivity) activity3).findViewById(R.id.singleTierCategoriesDialogContainer);
            r1.setVisibility(View.VISIBLE);
            // fragmentType is both the fragment tag in showPage and the key dismissContent uses to
            // choose which container to hide.
            fragmentType = "categoryFragment";
            containerId = R.id.singleTierCategoriesDialogContainer;
            fragmentTitle = pageName;
        } else if (pageType != null && (pageType.equalsIgnoreCase("dailymotionplaylist") || pageType.equalsIgnoreCase("youtubeplaylist") || (pageType.equalsIgnoreCase("container") && !CacheManager.appName.equalsIgnoreCase("MyNornevan")))) {
            currentPage = new Tier2Adapter();
            currentPage.setCategoryListener(this);
            currentPage.onTierEvent(pageTitle);
            currentPage.setLayoutIds(R.layout.vod_dialog_layout, R.layout.single_tier_item_youtube_dailymotion);
            flag = true;
            RelativeLayout r1 = (RelativeLayout) ((NornevanTVActivity) activity3).findViewById(R.id.singleTierDialogContainer);
            r1.setVisibility(View.VISIBLE);
            fragmentType = "contentFragment";
            containerId = R.id.singleTierDialogContainer;
            fragmentTitle = pageName;
        } else if (subsection != null && subsection.equalsIgnoreCase("Search")) {
            currentPage = new Tier2Fragment();
            currentPage.setCategoryListener(this);
            if (CacheManager.appName.equalsIgnoreCase("Nornevan Flix"))
            {
                currentPage.setLayoutIds(R.layout.tier2_layout, R.layout.tier2_item_flix);
            }
            else
            {
                currentPage.setLayoutIds(R.layout.tier2_layout, R.layout.tier2_item);
            }
            fragmentType = "searchResultFragment";
            containerId = R.id.searchResultContainer;
            // From here on pageType reads TIER_POOL. That is the value the fragment receives and
            // the one later reloadContent and dismissContent calls see, until setItemDetails runs
            // again.
            pageType = "TIER_POOL"; // Changing pageType
            fragmentTitle = subsection;
        } else {
            // The default case: an inline single-tier page with no title.
            currentPage = new Tier2Fragment();
            currentPage.setCategoryListener(this);
            currentPage.setLayoutIds(R.layout.tier2_layout, R.layout.tier2_item);
            fragmentType = "singleTierFragment";
            containerId = R.id.t2FragmentContainer;
            pageType = "TIER_POOL"; // Changing pageType
            fragmentTitle = null;
        }
    }

    private void showPage() {
        // Title, section, fragment title, page type and page number are handed to the fragment
        // before it is attached.
        currentPage.setItemInfo(pageTitle, null, section, fragmentTitle, pageType, pageNumber, null);
        if (!currentPage.isAdded()) {
            // Replace drops any fragment already in containerId, and fragmentType tags the new
            // one.
            fragmentManager.beginTransaction().replace(containerId, currentPage, fragmentType).commit();
        } else {
            currentPage.clearTier();
            currentPage.loadTier();
        }
    }

    public void onError( int type, String message) {

        // Hidden on every error path before any dialog or message appears.
        LoadingIndicator.getInstance(PlaybackState.activity).hide();
        AppDialog dialog;
        // Types 203 and 440 lead to the login dialog, and the message is not shown.
        if (type == 203 || type == 440) {
             showLoginDialog();
        }
        else if (type == 204) {
            // For type 204, MyNornevan shows the inline no-content text; other apps show the
            // message in a dialog whose OK button goes through PageCloseListener.
            if( CacheManager.appName.equalsIgnoreCase("MyNornevan") )
            {
                ((TextView)((NornevanTVActivity)activity3).findViewById(R.id.no_content_msg)).setVisibility(View.VISIBLE);
            }
            else
            {
                dialog = AppDialog.getInstance((Context) activity3);// create a tempdialog & show
                dialog.showWithButton(message, "OK");
                dialog.thirdButton.setOnClickListener(new PageCloseListener(this, dialog));
            }
        }
        else{
            String errStr;
            // Every other type is reported remotely and shown with its code. For example, type 500
            // with message "timeout" sends "0x23010" and shows "0x23010:timeout"; only type -2
            // uses "0x23011".
            if (type == -2)
            {
                errStr = "0x23011";
                RemoteRequest.sendReport(errStr, "Page Xml", "");
            }
            else
            {
                errStr = "0x23010";
                RemoteRequest.sendReport(errStr, "Page Xml", "");
            }
            dialog = AppDialog.getInstance((Context) activity3);// create a tempdialog & show
            dialog.showWithButton(errStr + ":" + message, "OK");
            dialog.thirdButton.setOnClickListener(new RetryClickListener(this, dialog));
        }

    }

    /**
     * Mapping: title becomes pageName, later used as the dialog title; category becomes pageTitle,
     * passed to the fragment's onTierEvent and setItemInfo.
     */
    public void setItemDetails( String title, String category, String type, String categoryId) {
        pageName = title;
        pageTitle = category;
        pageType = type;
        this.categoryId = categoryId;
    }

    /**
     * Stores the navigation state that reloadContent and showPage read; it starts no loading
     * itself.
     */
    @Override
    public void onContentSelected( String tab, String section, String subsection, String url, int pageNum) {
        this.tab = tab;
        this.section = section;
        this.subsection = subsection;
        contentUrl = url;
        pageNumber = pageNum;
    }

    // call backs from request controller
    @Override
    public void onEvent(String event, Object... args) {
        // Argument layouts: OnSuccess carries an ArrayList and a tier-type String; OnFailure
        // carries an Integer error type and a message; setCurrentLoadedItems carries an Integer
        // count. onSessionRestored is forwarded to the listener with its arguments, and unknown
        // events are ignored.
        if (event.equalsIgnoreCase("OnSuccess")) {
            onLoaded((ArrayList) args[0], (String) args[1]);
        } else if (event.equalsIgnoreCase("OnFailure")) {
            onError(((Integer) args[0]).intValue(), (String) args[1]);
        } else if (event.equalsIgnoreCase("setCurrentLoadedItems")) {
            onCountChanged(((Integer) args[0]).intValue());
        } else if (event.equalsIgnoreCase("onSessionRestored")) {
            if (listener != null) {
                listener.onSignal(event, args);
            }
        }
    }

    // call backs from request controller
    public void onLoaded( ArrayList items, String tierType) {

        // Stored first, because buildPage reads it to choose the category fragment.
        this.tierType = tierType;
        buildPage();
        showPage();
        LoadingIndicator.getInstance(PlaybackState.activity).hide();
    }

    public boolean isOpen() {
        return flag;
    }

    @Override
    public final void reloadContent() {
        // When tab or section is missing, the cache is selected with a null tab.
        if (tab == null || section == null) {
            CacheManager.selectCache(null, section, subsection);
        }
        // Playlist pages skip the request and are built at once, so onLoaded does not run and the
        // loading indicator is not shown.
        if (pageType != null && (pageType.equalsIgnoreCase("dailymotionplaylist") || pageType.equalsIgnoreCase("youtubeplaylist"))) {
            buildPage();
            showPage();

        } else {
            // Show the loading indicator
            LoadingIndicator.getInstance(PlaybackState.activity).show();

            // A new controller is made on each call, and the field keeps only the latest one,
            // which dismissContent cancels.
            loader = new RequestController();
            // Search and MyNornevan always request page 0; otherwise pageNumber is used. toString()
            // tags the request so dismissContent can cancel it with the same tag.
            if (SearchController.searchActive || CacheManager.appName.equalsIgnoreCase("MyNornevan"))
            {
                loader.request(PlaybackState.activity, DeviceUtils.buildUrl(contentUrl, 0, AppConfig.BASE_URL, null, DeviceUtils.getUuid(), null), 12, 0, this, toString(), RequestFlags.cache | RequestFlags.retry, new Object[] { pageNumber, tab, section, subsection });
            }
            else {
                loader.request(PlaybackState.activity, DeviceUtils.buildUrl(contentUrl, 0, AppConfig.BASE_URL, null, DeviceUtils.getUuid(), null), 12, pageNumber, this, toString(), RequestFlags.cache | RequestFlags.retry, new Object[] { pageNumber, tab, section, subsection });
            }
        }
    }

    @Override
    public void dismissContent() {
        super.dismissContent();
        // isOpen now reports false.
        flag = false;
        // Only the category page uses the categories container. Every other fragmentType hides the
        // single-tier dialog container, including search and default pages that never showed it.
        if (fragmentType != null && fragmentType.equalsIgnoreCase("categoryFragment")) {
            RelativeLayout r = (RelativeLayout) ((NornevanTVActivity) activity3).findViewById(R.id.singleTierCategoriesDialogContainer);
            r.setVisibility(View.GONE);
        } else {
            RelativeLayout r = (RelativeLayout) ((NornevanTVActivity) activity3).findViewById(R.id.singleTierDialogContainer);
            r.setVisibility(View.GONE);
        }
        // clearTier runs even when the fragment is not attached, but the removal is committed only
        // if it is.
        if (currentPage != null) {
            currentPage.clearTier();
            if (currentPage.isAdded()) {
                fragmentManager.beginTransaction().remove(currentPage).commit();
            }
            currentPage = null;
        }
        if (loader != null) {
            // Cancels by the same toString tag the request was made with.
            loader.cancel(toString());
            loader = null;
        }
        // Cached data is dropped only for container pages outside MyNornevan. pageType is still
        // "container" here only if buildPage took one of its first two branches or never ran.
        if (pageType != null && pageType.equalsIgnoreCase("container") && !CacheManager.appName.equalsIgnoreCase("MyNornevan")) {
            CacheManager.removeCache(tab, section, subsection);
        }
    }

    @Override
    public void onSessionRestored() {
        if (listener != null) {
            listener.onSignal("onSessionRestored");
        }
    }

    public void onCountChanged( int count) {
    }
}
