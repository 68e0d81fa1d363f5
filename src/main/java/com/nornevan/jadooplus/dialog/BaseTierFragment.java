/*
 * Base for fragments that show one tier of items in either a ListView or a GridView, whichever the
 * layout given to setLayoutIds contains. onAttach builds the LayoutListAdapter and onCreate calls
 * loadTier, which clears items, lets the subclass's setupTier create the loader, registers this
 * fragment as the loader's listener and asks for the first page. The loaded-items event arriving
 * through dispatch resyncs the adapter count with items. Named requests from other components
 * arrive through onRequest, invokeRequest and onCommand and are routed to hooks, many of them
 * empty here. Subclasses other than Tier1Fragment also own a PlaybackController whose auto-play
 * follows onPause and onResume.
 */
package com.nornevan.jadooplus.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.NetworkReceiver;
import com.nornevan.jadooplus.dialog2.PlaybackController;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.listeners.CommandListener;
import com.nornevan.jadooplus.listeners.DataListener;
import com.nornevan.jadooplus.listeners.EventSink;
import com.nornevan.jadooplus.listeners.RequestHandler;
import com.nornevan.jadooplus.listeners.RetryListener;
import com.nornevan.jadooplus.listeners.TimeoutListener;
import com.nornevan.jadooplus.paging.BaseListLoader;
import com.nornevan.jadooplus.storage.FavoritesManager;
import com.nornevan.jadooplus.tier.adapter.LayoutListAdapter;
import com.nornevan.jadooplus.tier.model.BaseItem;

import java.util.ArrayList;

public abstract class BaseTierFragment extends Fragment
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        CommandListener, RequestHandler, EventSink {

    /**
     * Assigned by setCallbacks; after the first page loads, it receives onTier1Ready with the
     * selected item.
     */
    protected TimeoutListener itemListener;

    /**
     * Receives session expiry and restore notices. Both setCallbacks and setCategoryListener
     * assign it, so the later of the two calls decides which object it is.
     */
    protected DataListener sessionListener;

    private View rootView;

    private GridView gridView;

    private ListView listView;

    protected LayoutListAdapter adapter;

    protected Context context;

    protected BaseListLoader loader;

    /**
     * BaseItem entries filled as pages load. It is null after clearTier until resetItems creates a
     * new list.
     */
    protected ArrayList items;

    protected ArrayList subItems;

    /**
     * The count pushed to the adapter. refreshAdapter and onItemRemoved keep it equal to
     * items.size(), and clearTier sets it to 0.
     */
    protected int itemCount;

    /**
     * Inflated in onCreateView, so setLayoutIds must run before the view is created.
     */
    private int layoutId;

    /**
     * Read by onAttach to build the adapter, so it must be set before the fragment is attached.
     */
    private int itemLayoutId;

    protected int placeholderResId;

    protected RetryListener categoryListener;

    /**
     * Index of the item being stepped through by invokeRequest and removed by unsubscribeCurrent.
     */
    protected int currentIndex;

    protected boolean stateFlag;

    protected int itemPosition;

    protected PlaybackController playbackController;

    protected View contentView;

    protected String itemLink;

    protected String itemTitle;

    protected String itemCategory;

    protected String itemTarget;

    protected String itemExtra;

    /**
     * Taken from the loader after the first page, and reapplied to the ListView when the view is
     * recreated.
     */
    protected int selectedIndex;

    /**
     * Used as the favorites scope when the app name is "Favorites", and passed along with category
     * selections.
     */
    protected String categoryName;

    // 0 when the layout holds a ListView, 1 when it holds a GridView
    private int viewType;

    protected boolean updateFlag;

    protected String itemTag;

    public BaseTierFragment() {
        rootView = null;
        gridView = null;
        listView = null;
        adapter = null;
        context = null;
        loader = null;
        items = null;
        subItems = null;
        itemCount = 0;
        layoutId = 0;
        itemLayoutId = 0;
        placeholderResId = R.drawable.live_placeholder;
        categoryListener = null;
        currentIndex = 0;
        itemPosition = 0;
        playbackController = null;
        contentView = null;
        itemLink = null;
        itemTitle = null;
        itemCategory = null;
        itemTarget = null;
        itemExtra = null;
        selectedIndex = 0;
        categoryName = "";
        updateFlag = false;
        itemTag = null;
    }

    protected abstract void setupTier();

    /**
     * Only a ListView is moved; with a grid layout this does nothing.
     */
    public void selectItem(int ai) {
        if (listView != null) {
            listView.setSelection(ai);
        }
    }

    /**
     * i is the fragment layout inflated in onCreateView; j is the per-item layout handed to the
     * adapter in onAttach.
     */
    public void setLayoutIds(int i, int j) {
        layoutId = i;
        itemLayoutId = j;
    }

    public void setItemData(int i, View view) {
    }

    /**
     * Codes 203 and 440 go to sessionListener as a session expiry, which needs sessionListener to
     * be set. Code 204 is treated as an empty tier, and any other code shows s in a one-button
     * dialog.
     */
    public void handleFailure(int i, String s) {
        if (i == 203 || i == 440) {
            sessionListener.onData("onSessionExpire");
        } else if (i == 204) {
            onEmpty();
        } else {
            AppDialog appdialog = AppDialog.getInstance(context);
            appdialog.showWithButton(s, "OK");
        }
    }

    public void setItemTag(View view) {
    }

    public void selectCategory(BaseItem baseitem) {
        if (categoryListener != null) {
            categoryListener.onRetry("OnItemSelected", baseitem, categoryName);
        }
    }

    /**
     * obj must implement both TimeoutListener and DataListener, or a cast throws
     * ClassCastException.
     */
    public void setCallbacks(Object obj) {
        itemListener = (TimeoutListener) obj;
        sessionListener = (DataListener) obj;
    }

    public void onTierEvent(String s) {
    }

    public void onTierData(String s, String s1, String s2) {
    }

    /**
     * A non-null s3 (itemTarget) stops dispatch from auto-selecting an item and sending
     * onTier1Ready after the first page.
     */
    public void setItemInfo(String s, String s1, String s2, String s3, String s4, int j, String s5) {
        itemLink = s;
        itemTitle = s1;
        itemCategory = s2;
        itemTarget = s3;
        itemExtra = s4;
        itemPosition = j;
        itemTag = s5;
    }

    @Override
    public void onRequest(String s, Object aobj[]) {
        if (s.equalsIgnoreCase("onDirectLinkErrorCases")) {
            onDirectLinkFailure(((Integer)aobj[0]).intValue(), (String)aobj[1]);
        } else if (s.equalsIgnoreCase("onMyChannelItemUnsubscribe")) {
            unsubscribeCurrent();
        } else if (s.equalsIgnoreCase("onCategorySelection")) {
            selectCategory((BaseItem)aobj[0]);
        } else if (s.equalsIgnoreCase("onPergeCache")) {
            purgeCache();
        } else if (s.equalsIgnoreCase("onSessionExpire")) {
            handleSessionExpired();
        } else if (s.equalsIgnoreCase("onPlayerStopped")) {
            if (categoryListener != null) {
                categoryListener.onRetry(s, aobj);
            }
        } else if (s.equalsIgnoreCase("UpdateFavorites")) {
            onTierData((String) aobj[0], (String) aobj[1], (String) aobj[3]);
        } else if (s.equalsIgnoreCase("onSessionRestored")) {
            if (sessionListener != null) {
                sessionListener.onData(s, aobj);
            }
        }
    }

    public void onReset() {
    }

    /**
     * The index is ignored: every call advances the loader by one page.
     */
    public void requestItems(int ai) {
        loadMore();
    }

    public void onItemFavorited(int i, View view) {
    }

    public void onDirectLinkFailure(int i, String s) {
        Logger.log("TierFragment", "Direct link failure");
    }

    public void useTag(View view) {
    }

    /**
     * obj must implement both RetryListener and DataListener.
     */
    public void setCategoryListener(Object obj) {
        categoryListener = (RetryListener) obj;
        sessionListener = (DataListener) obj;
    }

    /**
     * Finds the first item whose title matches s ignoring case. If it lies within the adapter's
     * count, the list scrolls to it and a click is simulated with a freshly built row view.
     * Otherwise another page is requested; for example, a match at 12 with an adapter count of 10,
     * or no match at all (-1), leads to loadMore. The scroll path uses listView, so it needs the
     * list layout.
     */
    public void scrollToItem(String s) {
        int i = 0;
        if (items == null) {
            i = -1;
        } else {
            for (; ; ) {
                if (i >= items.size()) {
                    i = -1;
                    break;
                }
                if (((BaseItem) items.get(i)).getTitle().equalsIgnoreCase(s)) {
                    break;
                }
                i++;
            }
        }
        if (adapter == null || i >= adapter.getCount() || i < 0) {
            requestItems(i);
        } else {
            listView.smoothScrollToPosition(i);
            listView.performItemClick(listView.getAdapter().getView(i, null, null), i, listView.getAdapter().getItemId(i));
        }
    }

    @Override
    public Object[] invokeRequest(String s, Object aobj[]) {
        Object aobj1[] = null;
        if (s.equalsIgnoreCase("onFlixNextItem")) {
            if (currentIndex < items.size()) {
                currentIndex = (Integer) aobj[0];
                aobj1 = (new Object[]{getNextItem(), currentIndex});
            }
        } else if (s.equalsIgnoreCase("onFlixPrevItem")) {
            if (currentIndex > 0) {
                currentIndex = (Integer) aobj[0];
                aobj1 = (new Object[]{getPreviousItem(), currentIndex});
            }
        }
        return aobj1;

    }

    @Override
    public void dispatch(String s, Object aobj[]) {
        // OnFailure expects the message in aobj[0] and the code in aobj[1].
        if (s.equalsIgnoreCase("OnItemsLoaded")) {
            onItemsReady();
            // itemCount is still 0 only before refreshAdapter has counted the first page, so the
            // auto-selection below runs once per load.
            if (itemCount == 0) {
                if (itemTarget == null && itemListener != null) {
                    selectedIndex = loader.getSelectedIndex();
                    selectItem(selectedIndex);
                    LoadingIndicator.getInstance(PlaybackState.activity).hide();
                    itemListener.onTimeout("onTier1Ready", items.get(selectedIndex));
                }
            }
            refreshAdapter();
        } else if (s.equalsIgnoreCase("OnFailure")) {
            handleFailure(((Integer) aobj[1]).intValue(), (String) aobj[0]);
        } else if (s.equalsIgnoreCase("OnItemRemoved")) {
            onItemRemoved();
        } else if (s.equalsIgnoreCase("onSessionRestored") && sessionListener != null) {
            sessionListener.onData(s, aobj);
        }
    }

    public void onEmpty() {
    }

    /**
     * Tells the loader too, so its paging stays aligned with items. The adapter count is updated
     * separately by onItemRemoved.
     */
    public void removeItem(int i) {
        items.remove(i);
        loader.onItemRemoved(i);
    }

    public void onItemUnfavorited(int i, View view) {
    }

    protected void onViewCreated(View view) {
    }

    public void onTierTag(String s) {
    }

    @Override
    public void onCommand(String s, Object aobj[]) {
        if (s.equalsIgnoreCase("setTag")) {
            setItemTag((View) aobj[0]);
        } else if (s.equalsIgnoreCase("useTag")) {
            useTag((View) aobj[0]);
        } else if (s.equalsIgnoreCase("setData")) {
            setItemData((Integer) aobj[0], (View) aobj[1]);
        } else if (s.equalsIgnoreCase("requestItems")) {
            requestItems((Integer) aobj[0]);
        }
    }

    /**
     * Returns the index of the first title matching s ignoring case, or -1 with a logged warning.
     * Unlike scrollToItem, it requires items to be non-null.
     */
    protected int findItemIndex(String s) {
        int i;
        int j = 0;
        for (; ; ) {
            if (j >= items.size()) {
                i = -1;
                break;
            }
            if (((BaseItem) items.get(j)).getTitle().equalsIgnoreCase(s)) {
                i = j;
                break;
            }
            j++;
        }
        if (i == -1) {
            Log.w("TierFragment", (new StringBuilder()).append("Unable to Find Target Item : ").append(s).toString());
        }
        return i;
    }

    /**
     * Maps adapter position i to an on-screen grid child by its offset from the first visible
     * position; for example, first visible 8 and i of 10 gives child 2. Returns null and logs when
     * i is off screen. Works only with the grid layout.
     */
    protected View getItemView(int i) {
        View view = null;
        int j = gridView.getChildCount();
        int k = gridView.getFirstVisiblePosition();
        int l = 0;
        do {
            if (l >= j) {
                Log.w("TierFragment", (new StringBuilder()).append("Unable to Find Target Item At : ").append(i).toString());
                return view;
            }
            if (k + l == i) {
                view = gridView.getChildAt(l);
                return view;
            }
            l++;
        } while (true);
    }

    public void onItemsReady() {
    }

    public void onItemRemoved() {
        itemCount = items.size();
        adapter.setCount(itemCount);
        adapter.notifyDataSetChanged();
    }

    public void loadMore() {
        loader.advance();
    }

    /**
     * Each step is guarded, so this is harmless before items or the adapter exist.
     */
    public void refreshAdapter() {
        if (items != null) {
            itemCount = items.size();
        }
        if (adapter != null) {
            adapter.setCount(itemCount);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Empties and drops items, zeroes the adapter count, resets the loader and unbinds the adapter
     * from the view type that was inflated. Tier1Fragment keeps its PlaybackController; other
     * tiers release it. The onReset hook runs last.
     */
    public void clearTier() {
        if (items != null) {
            items.clear();
            items = null;
        }
        itemCount = 0;
        if (adapter != null) {
            adapter.setCount(itemCount);
            adapter.notifyDataSetChanged();
        }
        if (loader != null) {
            loader.reset();
        }
        if (gridView != null || listView != null) {
            if (viewType == 1) {
                gridView.setAdapter(null);
            } else if (viewType == 0) {
                listView.setAdapter(null);
            }
        }
        rootView = null;
        if (playbackController != null && !(this instanceof Tier1Fragment)) {
            playbackController.release();
            playbackController = null;
        }
        onReset();
    }

    /**
     * Runs from onCreate, after onAttach has set context and built the adapter. The order matters:
     * setupTier must create loader before setListener, and items must exist before the first page
     * arrives. Without a network, the tier is shown as empty with a connection-failed dialog,
     * although the controller has already been created.
     */
    public void loadTier() {
        if (!(this instanceof Tier1Fragment)) {
            playbackController = new PlaybackController(context, this);
        }
        if (NetworkReceiver.networkAvailable) {
            resetItems();
            setupTier();
            loader.setListener(this);
            attachAdapter();
            requestItems(0);
            return;
        } else {
            onEmpty();
            AppDialog appdialog = AppDialog.getInstance(PlaybackState.activity);
            appdialog.showWithButton((String) context.getResources().getText(R.string.connection_failed_message), "OK");
            return;
        }
    }

    /**
     * Always leaves a new empty list, whether or not one existed.
     */
    public void resetItems() {
        if (items != null) {
            items.clear();
            items = null;
        }
        items = new ArrayList();
    }

    /**
     * On the first load, no view exists yet and nothing is attached; onCreateView then attaches
     * the adapter itself.
     */
    public void attachAdapter() {
        if (gridView != null && viewType == 1) {
            gridView.setAdapter(adapter);
        } else if (listView != null && viewType == 0) {
            listView.setAdapter(adapter);
        }
    }

    public void detachAdapter() {
        if (gridView != null && viewType == 1) {
            gridView.setAdapter(null);
        } else if (listView != null && viewType == 0) {
            listView.setAdapter(null);
        }
    }

    /**
     * context must be a NornevanTVActivity. The adapter is built here from itemLayoutId and starts at
     * the current itemCount.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // The activity's root content view, kept for subclasses.
        contentView = ((NornevanTVActivity) context).findViewById(android.R.id.content);
        adapter = new LayoutListAdapter(context, itemLayoutId);
        adapter.setDispatcher(this);
        adapter.setCount(itemCount);
    }

    @Override
    public void onClick(View view) {
        int i = (Integer) view.getTag();
        BaseItem baseitem = (BaseItem) items.get(i);
        String s;
        if (CacheManager.appName.equalsIgnoreCase("Favorites")) {
            s = categoryName;
        } else {
            s = CacheManager.appName;
        }
        if (FavoritesManager.isFavorite(baseitem.getTitle(), baseitem.getCategory(), baseitem.getLink(), s)) {
            onItemFavorited(i, view);
        } else {
            onItemUnfavorited(i, view);
        }
        if (playbackController != null) {
            playbackController.notifyRefresh();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        loadTier();
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        rootView = layoutinflater.inflate(layoutId, viewgroup, false);
        if (rootView.findViewById(R.id.list) instanceof ListView) {
            viewType = 0;
            listView = (ListView) rootView.findViewById(R.id.list);
            listView.setOnItemClickListener(this);
            listView.setAdapter(adapter);
            // The saved selection is restored only once a loader exists, meaning the tier has been
            // loaded before.
            if (loader != null) {
                listView.setSelection(selectedIndex);
            }
        } else if (rootView.findViewById(R.id.gridView) instanceof GridView) {
            viewType = 1;
            gridView = (GridView) rootView.findViewById(R.id.gridView);
            gridView.setOnItemClickListener(this);
            gridView.setAdapter(adapter);
        }
        onViewCreated(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        if (playbackController != null && !(this instanceof Tier1Fragment)) {
            playbackController.setAutoPlayEnabled(false);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (playbackController != null && !(this instanceof Tier1Fragment)) {
            playbackController.setAutoPlayEnabled(true);
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Returns the item at currentIndex. When the index has run past the end, it returns null and
     * steps back one; for example, with 5 items, index 5 gives null and becomes 4.
     */
    public BaseItem getNextItem() {
        BaseItem baseitem = null;
        if (currentIndex < items.size()) {
            baseitem = (BaseItem) items.get(currentIndex);
        } else {
            currentIndex = currentIndex - 1;

        }
        return baseitem;
    }

    /**
     * When currentIndex is below zero, it returns null and steps forward one, so -1 becomes 0.
     */
    public BaseItem getPreviousItem() {
        BaseItem baseitem = null;
        if (currentIndex >= 0) {
            baseitem = (BaseItem) items.get(currentIndex);
        } else {
            currentIndex = currentIndex + 1;

        }
        return baseitem;
    }

    /**
     * Removes the current item's favorite under the app name if one exists, then drops the item
     * from the list either way. If the list is left empty, onEmpty runs.
     */
    public void unsubscribeCurrent() {
        if (FavoritesManager.isFavorite(((BaseItem) items.get(
                currentIndex)).getTitle(), (
                (BaseItem) items.get(currentIndex)).getCategory(), (
                (BaseItem) items.get(currentIndex)).getLink(), CacheManager.appName)) {
            FavoritesManager.removeFavorite(context, (
                    (BaseItem) items.get(currentIndex)).getTitle(), (
                    (BaseItem) items.get(currentIndex)).getCategory(), (
                    (BaseItem) items.get(currentIndex)).getLink(), CacheManager.appName);
        }
        removeItem(currentIndex);
        if (items.size() == 0) {
            onEmpty();
        }
    }

    /**
     * Requires the fragment to be attached to a NornevanTVActivity, which rebuilds the tier after the
     * cache is released.
     */
    public void purgeCache() {
        ((NornevanTVActivity) getActivity()).clearCacheAndReload();
    }

    /**
     * sessionListener must be set before this runs.
     */
    public void handleSessionExpired() {
        sessionListener.onData("onSessionExpire");
    }
}
