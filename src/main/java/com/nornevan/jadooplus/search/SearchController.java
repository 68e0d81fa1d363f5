/*
 * Drives the search popup: a text field with live suggestions, a search icon and a results page.
 * initViews must run first; it finds the views and attaches the focus, text-change, editor-action
 * and input-filter helpers. Each keystroke makes SearchTextWatcher pick a source with
 * resolveSource and request suggestions, which come back through onEvent to showSuggestions; a
 * tapped suggestion or the search icon leads to performSearch, which builds a URL from baseParams
 * and opens a TierSelectionPage. Source URLs and params, searchActive and the suggestion views are
 * static, so every instance shares them.
 */
package com.nornevan.jadooplus.search;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.NetworkReceiver;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.listeners.ErrorListener;
import com.nornevan.jadooplus.request.RequestController;
import com.nornevan.jadooplus.i.callback.EventCallback;
import com.nornevan.jadooplus.tier.BaseTierPresenter;
import com.nornevan.jadooplus.tier2.TierSelectionPage;

import java.util.ArrayList;

public class SearchController implements View.OnClickListener,

        View.OnTouchListener, EventCallback {


    /**
     * Each section has a URL and params pair; which pair is used depends on CacheManager.appName.
     */
    public static String liveUrl = null;


    public static String liveParams = null;


    public static String flixUrl = null;


    public static String flixParams = null;


    public static String demandUrl = null;


    public static String demandParams = null;


    /**
     * Non-null only while suggestions are shown; clearSuggestions treats it as the shown flag.
     */
    public static ListView suggestionList = null;


    public static String pendingQuery = null;


    public static boolean searchActive = false;


    public static RelativeLayout suggestionsContainer = null;


    /**
     * Set by resolveSource; the typed keyword is appended to it for suggestion requests.
     */
    String baseUrl = null;


    EditText searchInput = null;


    private TextView titleText = null;


    private ImageView searchIconButton = null;

    private ImageView closeButton = null;

    InputFilter searchFilter = new SearchInputFilter(this);

    RequestController suggestionRequest = null;

    private BaseTierPresenter searchResults = null;

    private RelativeLayout searchPopup = null;


    /**
     * Set by resolveSource and put before the query in performSearch, which does not call
     * resolveSource itself, so it relies on an earlier keystroke having set it.
     */
    private String baseParams = null;


    private NornevanTVActivity activity;


    private ErrorListener eventListener = null;


    public SearchController(NornevanTVActivity activity) {

        this.activity = activity;
        this.eventListener = activity;

    }

    /**
     * Without a network it shows a connection-failure dialog and clears the field instead.
     */
    void performSearch(String query) {


        if (NetworkReceiver.networkAvailable) {


            LoadingIndicator.getInstance(PlaybackState.activity).show();


            searchInput.clearFocus();

            clearSuggestions();


            // Example: baseParams "q=" and query "big  cat" give "q=big  cat", which is trimmed
            // and has its space run replaced to become "q=big8912cat".
            String url = baseParams + query;

            if (url.contains(" ")) {

                url = url.trim();

                url = url.replaceAll("\\s+", "8912");
            }


            // Marks search active before the results page loads.
            setSearchActive(true);

            searchResults = new TierSelectionPage(activity);

            // Results are stored under "Search", the cache key that closing removes.
            searchResults.onContentSelected(null, null, "Search", url, 0);

            searchResults.reloadContent();

            titleText.setText("Search - " + CacheManager.appName);


            searchPopup.setVisibility(View.VISIBLE);


        } else {

            AppDialog dialog = AppDialog.getInstance(PlaybackState.activity);


            dialog.showWithButton((String) PlaybackState.activity.getResources().getText(R.string.connection_failed_message), "OK");

            searchInput.clearFocus();
            searchInput.getText().clear();


        }
    }


    /**
     * Names are compared ignoring case; any other app name leaves every source unchanged.
     */
    public static void setSearchSource(String url, String params) {


        if (CacheManager.appName.equalsIgnoreCase("Nornevan Live")) {


            setLiveSource(url, params);

        } else if (CacheManager.appName.equalsIgnoreCase("Nornevan Flix")) {


            setFlixSource(url, params);

        } else if (CacheManager.appName.equalsIgnoreCase("on Demand")) {


            setDemandSource(url, params);

        }

    }


    public static void setSearchActive(boolean searchActive) {

        SearchController.searchActive = searchActive;
    }

    public static void setLiveSource(String url, String params) {

        liveUrl = url;
        liveParams = params;
    }

    /**
     * Sets url and request parameters for flix search.
     *
     * @param url    The source/base URL for fetching content.
     * @param params The parameter(s) for fetching content.
     */
    public static void setFlixSource(String url, String params) {

        flixUrl = url;
        flixParams = params;
    }

    /**
     * Sets url and request parameters for on demand search.
     *
     * @param url    The source/base URL for fetching content.
     * @param params The parameter(s) for fetching content.
     */
    public static void setDemandSource(String url, String params) {

        demandUrl = url;
        demandParams = params;
    }


    /**
     * The filter applies to typed and pasted text alike.
     */
    private void attachListeners() {

        searchInput.addTextChangedListener(new SearchTextWatcher(this, this));

        searchInput.setOnEditorActionListener(new EditorActionListener(this));

        searchInput.setFilters(new InputFilter[]{searchFilter});
    }


    /**
     * Closing takes two steps: if the results page has an open content level, only that level
     * closes; otherwise the popup is hidden, results dismissed, the "Search" cache entry removed,
     * the listener sent "onSearchResultsClose" and the field reset. searchResults must be set,
     * because isContentActive is called first.
     */
    private void closeSearchPopup() {

        if (searchResults.isContentActive()) {


            searchResults.closeTier();

        } else {

            searchPopup.setVisibility(View.GONE);

            suggestionList = null;

            if (searchResults != null) {

                searchResults.dismissContent();
                searchResults = null;
            }


            CacheManager.removeCache(null, null, "Search");

            eventListener.onErrorEvent("onSearchResultsClose", (Object[]) null);

            resetSearch();

        }
    }


    /**
     * Hides the list and its container, then nulls the static reference, so later calls do nothing
     * until showSuggestions runs again.
     */
    final void clearSuggestions() {

        if (suggestionList != null) {

            suggestionList.setVisibility(View.GONE);

            suggestionsContainer.setVisibility(View.GONE);

            suggestionList = null;
        }

    }


    /**
     * Must run after the activity's layout holds these ids and before any method that touches the
     * views.
     */
    public void initViews() {

        titleText = (TextView) activity.findViewById(R.id.search_popup_box_topbar_text);

        searchPopup = (RelativeLayout) activity.findViewById(R.id.search_popup_box);

        closeButton = (ImageView) activity.findViewById(R.id.search_popup_box_topbar_close);

        closeButton.setOnTouchListener(this);


        searchIconButton = (ImageView) activity.findViewById(R.id.searchIcon);

        searchIconButton.setOnClickListener(this);


        searchInput = (EditText) activity.findViewById(R.id.search_popup_box_inputfield);


        searchInput.setOnFocusChangeListener(new FocusLossListener(this));

        attachListeners();

    }


    /**
     * Callback of the suggestion request: "OnSuccess" carries a list of strings in param[0], and
     * "OnFailure" only logs.
     */
    @Override
    public void onEvent(String event, Object... param) {

        if (event.equalsIgnoreCase("OnSuccess")) {

            showSuggestions((ArrayList<String>) param[0]);
        } else if (event.equalsIgnoreCase("OnFailure")) {

            onSearchFailed();
        }
    }


    /**
     * Views are looked up on each call; a null list hides them, and the click listener is attached
     * either way.
     */
    public void showSuggestions(ArrayList<String> items) {

        suggestionList = (ListView) activity.findViewById(R.id.search_list);

        suggestionsContainer = (RelativeLayout) activity.findViewById(R.id.search_popup_box_searchsuggestions);

        if (items != null) {

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.search_suggestions_style, items);

            suggestionList.setAdapter(adapter);

            suggestionList.setBackgroundColor(Color.parseColor("#282727"));

            suggestionsContainer.setVisibility(View.VISIBLE);

            suggestionList.setVisibility(View.VISIBLE);

            ColorDrawable d = new ColorDrawable(Color.parseColor("#424141"));

            suggestionList.setDivider(d);

            suggestionList.setDividerHeight(2);

        } else {

            suggestionList.setVisibility(View.GONE);

            suggestionsContainer.setVisibility(View.GONE);
        }

        suggestionList.setOnItemClickListener(new SuggestionClickListener(this));

    }

    /**
     * Uses the same three names as setSearchSource; an unmatched name leaves baseUrl and
     * baseParams as they were.
     */
    protected void resolveSource() {

        if (CacheManager.appName.equalsIgnoreCase("Nornevan Live")) {

            baseUrl = liveUrl;

            baseParams = liveParams;
        } else if (CacheManager.appName.equalsIgnoreCase("Nornevan Flix")) {

            baseUrl = flixUrl;

            baseParams = flixParams;
        } else if (CacheManager.appName.equalsIgnoreCase("On Demand")) {

            baseUrl = demandUrl;

            baseParams = demandParams;
        }
    }


    /**
     * Unlike closeSearchPopup, closes an open content level and the whole popup in one call.
     */
    public void closeSearch() {
        if (searchResults.isContentActive()) {

            searchResults.closeTier();
        }

        searchPopup.setVisibility(View.GONE);
        suggestionList = null;

        if (searchResults != null) {

            searchResults.dismissContent();
            searchResults = null;
        }

        CacheManager.removeCache(null, null, "Search");

        eventListener.onErrorEvent("onSearchResultsClose", (Object[]) null);

        resetSearch();
    }


    public void dismissSearch() {
        closeSearchPopup();
    }


    public void onSearchFailed() {

        if (Logger.enabled) {

            if (Logger.mode == PlaybackAction.VIEW_XML) {

                Logger.log("Searchpopupbox", "Search suggestion failed.");
            }
        }
    }


    /**
     * Also cancels and drops any pending suggestion request.
     */
    public void resetSearch() {

        setSearchActive(false);
        searchInput.getText().clear();

        if (searchInput.hasFocus()) {

            DeviceUtils.hideKeyboard();

            searchInput.clearFocus();

        }


        if (suggestionRequest != null) {

            suggestionRequest.cancel(toString());
            suggestionRequest = null;
        }
    }


    public boolean hasResults() {

        return searchResults != null;
    }


    /**
     * The icon searches with the trimmed text; blank or space-only input just clears the field.
     * Any pending suggestion request is cancelled first.
     */
    @Override
    public void onClick(View v) {

        // findViewById returns v itself when v has this id, so this checks that the clicked view
        // is the search icon.
        if (v == v.findViewById(R.id.searchIcon)) {


            String keyword = searchInput.getText().toString();


            DeviceUtils.hideKeyboard();

            if (suggestionRequest != null) {

                suggestionRequest.cancel(toString());
                suggestionRequest = null;
            }

            keyword = keyword.trim();


            if (!keyword.isEmpty()) {

                performSearch(keyword);


            } else {

                searchInput.clearFocus();
                searchInput.getText().clear();


            }

        }


    }


    /**
     * Acts on the press of the close button and returns true for every event, consuming all
     * touches on the view.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v == v.findViewById(R.id.search_popup_box_topbar_close)) {


            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {

                DeviceUtils.hideKeyboard();
                closeSearchPopup();


            }
        }


        return true;
    }

}
