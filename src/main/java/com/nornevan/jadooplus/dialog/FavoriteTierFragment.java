/*
 * Drives a favorites screen of five horizontal RecyclerView rows, each fed from a static
 * FavoriteStore list through a TierItemAdapter that calls back into this fragment. onCreateView
 * builds the rows and a PlaybackController, and onStart sorts the store and attaches fresh
 * adapters. The adapters then pull holders and bindings through getValue and report clicks through
 * onViewEvent. A click on an image goes to selectItem, which stores the chosen list and index in
 * items and selectedIndex; the next and previous requests in invokeRequest later read and move
 * those fields. String-keyed requests from other components arrive in onRequest.
 */
package com.nornevan.jadooplus.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.i.parser.FavoriteStore;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackController;
import com.nornevan.jadooplus.listeners.DataListener;
import com.nornevan.jadooplus.listeners.RequestHandler;
import com.nornevan.jadooplus.listeners.RetryListener;
import com.nornevan.jadooplus.listeners.ValueProvider;
import com.nornevan.jadooplus.listeners.ViewListener;
import com.nornevan.jadooplus.storage.FavoritesManager;
import com.nornevan.jadooplus.tier.adapter.TierItemAdapter;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.tier.model.Tier2ViewHolder;
import com.nornevan.jadooplus.tier2.TierSelectionPage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows favorites in five horizontal rows (live, flix, on demand, MyNornevan, eMedia) backed by the
 * static lists in FavoriteStore. It serves its adapters as click dispatcher, request handler and
 * value provider.
 */
public class FavoriteTierFragment extends Fragment
        implements ViewListener, RequestHandler, ValueProvider {

    /**
     * Position within items of the current selection. selectItem sets it, and invokeRequest moves
     * it. It is also passed to playback as the first value of the position pair.
     */
    protected int selectedIndex;
    /**
     * List Store Favorite Items of Selected Category
     */
    private ArrayList items;

    // List View
    private RecyclerView liveRecycler;
    private RecyclerView flixRecycler;
    private RecyclerView vodRecycler;
    private RecyclerView myNornevanRecycler;
    private RecyclerView eMediaRecycler;
    // Root View
    private View rootView;
    /**
     * Empty Views
     */
    private TextView liveNoContent;
    private TextView flixNoContent;
    private TextView vodNoContent;
    private TextView myNornevanNoContent;
    private TextView eMediaNoContent;
    // Context
    protected Context context;
    /**
     * Filled by setListeners from the same object as sessionCallbacks; it stays null until then,
     * so onItemSelected drops selections.
     */
    private RetryListener activityCallbacks;

    private DataListener sessionCallbacks;

    TierSelectionPage presenter = null;
    /**
     * Exists only between onCreateView, which creates it, and onDestroyView, which releases it and
     * sets it back to null.
     */
    PlaybackController playbackController;
    /**
     * Date text of the item last chosen in selectItem.
     */
    String currentItemId;
    /**
     * Set to true in onCreate. It is passed as the auto-play argument to startPlayback both here
     * and in PlayItemClickListener.
     */
    boolean autoPlay;

    /**
     * Every view, list and the controller start as null and selectedIndex as 0. They are filled
     * only when onAttach, onCreateView and onStart run.
     */
    public FavoriteTierFragment() {
        super();
        presenter = null;
        selectedIndex = 0;
        playbackController = null;
        currentItemId = null;
        items = null;
        liveRecycler = null;
        flixRecycler = null;
        vodRecycler = null;
        myNornevanRecycler = null;
        eMediaRecycler = null;
        rootView = null;
        liveNoContent = null;
        flixNoContent = null;
        vodNoContent = null;
        myNornevanNoContent = null;
        eMediaNoContent = null;
        context = null;

    }

    /**
     * Sorts the store again and resets the count of each existing row's adapter to its list size,
     * hiding that row's empty view. A row is left as it is when its recycler is null (before
     * onCreateView or after clearViews) or its FavoriteStore list is null. For example, with three
     * live favorites the live adapter gets a count of 3 and redraws.
     */
    public void refreshCounts() {
        FavoriteStore.sortAll();
        if (liveRecycler != null) {
            TierItemAdapter tierItemAdapter
                    = (TierItemAdapter) liveRecycler.getAdapter();
            if (FavoriteStore.nornevanLive != null) {
                liveNoContent.setVisibility(View.GONE);
                tierItemAdapter.setCount(FavoriteStore.nornevanLive.size());
                tierItemAdapter.notifyDataSetChanged();
            }
        }
        if (flixRecycler != null) {
            TierItemAdapter tierItemAdapter
                    = (TierItemAdapter) flixRecycler.getAdapter();
            if (FavoriteStore.nornevanFlix != null) {
                flixNoContent.setVisibility(View.GONE);
                tierItemAdapter.setCount(FavoriteStore.nornevanFlix.size());
                tierItemAdapter.notifyDataSetChanged();
            }
        }
        if (vodRecycler != null) {
            TierItemAdapter tierItemAdapter
                    = (TierItemAdapter) vodRecycler.getAdapter();
            if (FavoriteStore.onDemand != null) {
                vodNoContent.setVisibility(View.GONE);
                tierItemAdapter.setCount(FavoriteStore.onDemand.size());
                tierItemAdapter.notifyDataSetChanged();
            }
        }
        if (myNornevanRecycler != null) {
            TierItemAdapter tierItemAdapter
                    = (TierItemAdapter) myNornevanRecycler.getAdapter();
            if (FavoriteStore.myNornevan != null) {
                myNornevanNoContent.setVisibility(View.GONE);
                tierItemAdapter.setCount(FavoriteStore.myNornevan.size());
                tierItemAdapter.notifyDataSetChanged();
            }
        }
        if (eMediaRecycler != null) {
            TierItemAdapter tierItemAdapter
                    = (TierItemAdapter) eMediaRecycler.getAdapter();
            if (FavoriteStore.eMedia != null) {
                eMediaNoContent.setVisibility(View.GONE);

                tierItemAdapter.setCount(FavoriteStore.eMedia.size());
                tierItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only logs the failure; errorCode and msg are not used.
     */
    public void onDirectLinkFailure(int errorCode, String msg) {
        Logger.log("FavoriteTierFragmentExt", "Direct link failure");
    }

    /**
     * Forwards the item and its date text to the RetryListener under the tag "OnItemSelected".
     */
    public void onItemSelected(BaseItem item) {

        if (activityCallbacks != null) {
            activityCallbacks.onRetry("OnItemSelected", item, item.getDateText());
        }
    }

    /**
     * One object serves both roles, so it has to implement RetryListener and DataListener, or the
     * cast throws a ClassCastException.
     */
    public void setListeners(Object object) {
        activityCallbacks = (RetryListener) object;
        sessionCallbacks = (DataListener) object;
    }

    /**
     * Handles clicks from a row's view holder. vName is the row name the holder was given in
     * bindView and selects the FavoriteStore list, and the id of the clicked view selects the
     * action.
     */
    @Override
    public void onViewEvent(String vName, View view, int position) {
        ArrayList list=getCategoryItems(vName);

        switch (view.getId()) {
            // A tap on the image plays the item at this position of the row's list, or first shows
            // its label popup.
            case R.id.tier2Itemimage:
                selectItem(list, position);
                break;
            case R.id.tier2bookmarkImage:
                if (list != null) {
                    if (!list.isEmpty()) {
                        // Removes the favorite by title, category, link and date text. The row's
                        // count is then reset to list.size(), read after this call returns.
                        FavoritesManager.removeFavorite(
                                context,
                                ((BaseItem) list.get(position)).getTitle(),
                                ((BaseItem) list.get(position)).getCategory(),
                                ((BaseItem) list.get(position)).getLink(),
                                ((BaseItem) list.get(position)).getDateText()
                        );
                        // These names have to match those given to setupRecycler; equalsIgnoreCase
                        // lets "on Demand" match "On Demand".
                        if (vName.equalsIgnoreCase("Nornevan Live")) {
                            liveNoContent.setVisibility(View.GONE);
                            ((TierItemAdapter) liveRecycler.getAdapter())
                                    .setCount(list.size());

                        } else if (vName.equalsIgnoreCase("Nornevan Flix")) {
                            flixNoContent.setVisibility(View.GONE);
                            ((TierItemAdapter) flixRecycler.getAdapter())
                                    .setCount(list.size());
                        } else if (vName.equalsIgnoreCase("on Demand")) {
                            vodNoContent.setVisibility(View.GONE);
                            ((TierItemAdapter) vodRecycler.getAdapter())
                                    .setCount(list.size());

                        } else if (vName.equalsIgnoreCase("MyNornevan")) {
                            myNornevanNoContent.setVisibility(View.GONE);
                            ((TierItemAdapter) myNornevanRecycler.getAdapter())
                                    .setCount(list.size());

                        } else if (vName.equalsIgnoreCase("eMedia")) {
                            eMediaNoContent.setVisibility(View.GONE);
                            ((TierItemAdapter) eMediaRecycler.getAdapter())
                                    .setCount(list.size());

                        }

                        // Tells the playback side that the favorites changed, but only when a
                        // controller exists.
                        if (playbackController != null)
                            playbackController.notifyRefresh();
                    }
                }

                break;
        }
    }

    /**
     * Routes request keys, compared without regard to case, to the handlers below, and ignores
     * unknown keys. "onDirectLinkErrorCases" needs an Integer and a String in params, and
     * "onCategorySelection" needs a BaseItem first.
     */
    @Override
    public void onRequest(String requestKey, Object... params) {
        if (requestKey.equalsIgnoreCase("onDirectLinkErrorCases")) {
            onDirectLinkFailure(
                    (Integer) params[0],
                    (String) params[1]
            );
        } else if (requestKey.equalsIgnoreCase("onMyChannelItemUnsubscribe")) {
            onUnsubscribed();
        } else if (requestKey.equalsIgnoreCase("onCategorySelection")) {
            onItemSelected((BaseItem) params[0]);

        } else if (requestKey.equalsIgnoreCase("onPergeCache")) {
            clearCache();
        } else if (requestKey.equalsIgnoreCase("onSessionExpire")) {
            onSessionExpired();
        } else if (requestKey.equalsIgnoreCase("updateFavorites")) {
            refreshCounts();
        }
    }

    /**
     * Maps a row name to its FavoriteStore list, ignoring case. For example, "EMEDIA" gives
     * FavoriteStore.eMedia, and any unmatched name gives null.
     */
    private ArrayList getCategoryItems(String categoryName){
        return categoryName.equalsIgnoreCase("Nornevan Live")?FavoriteStore.nornevanLive:
                (categoryName.equalsIgnoreCase("Nornevan Flix")?FavoriteStore.nornevanFlix:
                        (categoryName.equalsIgnoreCase("On Demand")?FavoriteStore.onDemand:
                                (categoryName.equalsIgnoreCase("MyNornevan")?FavoriteStore.myNornevan:
                                        (categoryName.equalsIgnoreCase("eMedia")?FavoriteStore.eMedia:null)
                                )
                        )
                );
    }
    /**
     * Appends to result each entry of the items field for which DeviceUtils.isCategoryType returns
     * false, and returns result; a null result comes back as null. The entries come from items
     * rather than from the argument, so selectItem sets items before calling it.
     */
    private ArrayList filterPlayable(ArrayList result){
        if(result==null){
            result=null;
        }else {
            for (int i = 0; items != null && i < items.size(); i++) {
                if (!DeviceUtils.isCategoryType(((BaseItem) items.get(i)).getCategory())) {
                    result.add(items.get(i));
                }
            }
        }
        return result;
    }
    /**
     * Ignores an index outside 0 to size-1; with four items, index 4 does nothing. Otherwise
     * itemList becomes the current list and index the selection. The method then either shows the
     * item's label popup or starts playback directly.
     */
    public void selectItem(ArrayList itemList, int index) {
        if (index < itemList.size() && index >= 0) {
            selectedIndex = index;
            items = itemList;
            currentItemId = ((BaseItem) items.get(index)).getDateText();
            Logger.log("FavoriteTierFragmentExt",
                    ((BaseItem) items.get(index)).getLink());
            Logger.log("FavoriteTierFragmentExt",
                    ((BaseItem) items.get(index)).getCategory());
            // The display name is logged only in VIEW_XML mode.
            if (Logger.mode == PlaybackAction.VIEW_XML)
                Logger.log("FavoriteTierFragmentExt", "Link:" + ((BaseItem)items.get(index)).getDisplayName());
            Logger.log("FavoriteTierFragmentExt", "Processing item");
            BaseItem bi = (BaseItem) items.get(selectedIndex);
            // Built after items is assigned, because filterPlayable reads items.
            ArrayList baseItems=filterPlayable(new ArrayList());
            // Labeled items get a popup before anything plays; unlabeled ones go straight to the
            // controller.
            if (bi.isLabeled()) {
                AppDialog appDialog = new AppDialog(getActivity());
                // Check if item is blocked then show blocking popup
                if (bi.getLabelOne().equals("blocking")) {
                    appDialog.showWithButton(bi.getLabelTwo(),
                            bi.getLabelThree());
                } else { // else show popup for starting playback or other
                    // action
                    appDialog.showWithTwoButtons(bi.getLabelTwo(),
                            bi.getLabelThree(), bi.getLabelFour());
                    // Only the first button gets a listener: PlayItemClickListener starts playback
                    // with the same filtered list.
                    appDialog.firstButton.setOnClickListener(
                            new PlayItemClickListener(this, appDialog, bi,baseItems));
                }
            } else { // normal playback
                // The index argument is the item's place in the filtered list, and the pair holds
                // the selection and the full list size. For example, the third of five favorites
                // passes {2, 5}.
                playbackController.startPlayback(
                        bi,
                        autoPlay,true,CacheManager.appName,baseItems,
                        null,
                        baseItems.indexOf(bi),
                        new int[]{selectedIndex,items.size()}
                );

            }
        }
    }

    /**
     * Empty, so an "onMyChannelItemUnsubscribe" request has no effect here.
     */
    public void onUnsubscribed() {

    }

    /**
     * Hides the root view, then detaches and drops all five recyclers. Afterwards refreshCounts
     * skips every row. onStart and the bookmark path in onViewEvent use the recyclers directly, so
     * they rely on onCreateView having built them again.
     */
    public void clearViews() {
        rootView.setVisibility(View.INVISIBLE);
        liveRecycler.setAdapter(null);
        flixRecycler.setAdapter(null);
        vodRecycler.setAdapter(null);
        myNornevanRecycler.setAdapter(null);
        eMediaRecycler.setAdapter(null);

        liveRecycler = null;
        flixRecycler = null;
        vodRecycler = null;
        myNornevanRecycler = null;
        eMediaRecycler = null;
    }

    /**
     * The host activity must be a NornevanTVActivity, or the cast throws.
     */
    public void clearCache() {
        ((NornevanTVActivity) getActivity()).clearCacheAndReload();
    }

    /**
     * Passes "onSessionExpire" to the DataListener; setListeners has to be called before this
     * request arrives.
     */
    public void onSessionExpired() {

        sessionCallbacks.onData("onSessionExpire");

    }

    /**
     * Answers the player's next and previous requests with {item, index}, where params[0] becomes
     * the new selectedIndex. Null comes back if the old index is already at the end (next) or at 0
     * (previous), and for any other key. items has to be set by selectItem first.
     */
    @Override
    public Object[] invokeRequest(String requestKey, Object... params) {
        if (requestKey.equalsIgnoreCase("onFlixNextItem")) {
            Object[] returns = new Object[2];

            if (selectedIndex < items.size()) {
                selectedIndex = (int) params[0];
                // With five items, selectedIndex 2 and params[0] equal to 3, this returns the item
                // at 3 and the index 3. If params[0] is past the end, getCurrentItem steps the
                // index back by one, and the array holds null and that index.
                returns[0] = getCurrentItem();
                returns[1] = selectedIndex;
            } else {
                returns = null;
            }
            return returns;
        } else if (requestKey.equalsIgnoreCase("onFlixPrevItem")) {
            Object[] returns = new Object[2];
            if (selectedIndex > 0) {
                selectedIndex = (int) params[0];
                returns[0] = getPreviousItem();
                returns[1] = selectedIndex;
            } else {
                returns = null;
            }
            return returns;
        }
        return null;
    }

    /**
     * Returns the item at selectedIndex. When the index is at or past the end, it is lowered by
     * one and null is returned; for example, five items and index 5 leave index 4.
     */
    public BaseItem getCurrentItem() {
        if (selectedIndex < items.size()) {
            return (BaseItem) items.get(selectedIndex);
        } else {
            selectedIndex--;
            return null;
        }

    }

    /**
     * Returns the item at selectedIndex when the index is not negative. A negative index is raised
     * by one and null is returned.
     */
    public BaseItem getPreviousItem() {
        if (selectedIndex >= 0) {
            return (BaseItem) items.get(selectedIndex);
        } else {
            selectedIndex++;
            return null;
        }

    }

    /**
     * Callback used by the adapters. keys[0] is the row name: it selects the list and, for
     * "Nornevan Flix", the flix item layout and placeholder. vTag then chooses between creating a
     * holder, binding a position and showing the empty text.
     */
    @Override
    public Object getValue(String vTag, Object... keys) {
        String categoryName=(String)keys[0];
        ArrayList list=getCategoryItems(categoryName);
        int defaultImage=R.drawable.live_placeholder;
        int itemlayout = R.layout.tier2_item_fav;
        if(((String)keys[0]).equalsIgnoreCase("Nornevan Flix")){
            defaultImage=R.drawable.flix_placeholder;
            itemlayout=R.layout.tier2_item_flix_fav;
        }

        if (vTag.equalsIgnoreCase("setView")) {
            // For "setView", keys[1] is the parent; the item view is inflated against it but not
            // attached.
            ViewGroup parent = (ViewGroup) keys[1];
            Tier2ViewHolder holder = new Tier2ViewHolder(
                    LayoutInflater
                            .from(parent.getContext())
                            .inflate(
                                    itemlayout,
                                    parent,
                                    false
                            )
            );
            // The holder's clicks come back to onViewEvent in this fragment.
            holder.setClickHandler(this);
            return holder;
        } else if (vTag.equalsIgnoreCase("bindView")) {
            int position = (int) keys[1];
            Tier2ViewHolder holder = (Tier2ViewHolder) keys[2];
            // For "bindView", keys[1] is the position and keys[2] the holder. The label shows the
            // item's link, and the holder keeps the row name so its clicks identify the right
            // list.
            holder.labelView.setText(((BaseItem) list.get(position)).getLink());
            holder.setCurrentKey((String) keys[0]);
            // If loading the image fails, error() shows the placeholder; exceptions thrown by the
            // call itself are only printed.
            try {
                Picasso.with(context)
                        .load(((BaseItem) list.get(position)).getPath())
                        .placeholder(defaultImage)
                        .error(defaultImage)
                        .fit()
                        .into(holder.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } else if (vTag.equalsIgnoreCase("NoContent")) {
            // For "NoContent", keys[1] is the row's empty view, which gets the no-content text and
            // is made visible.
            TextView tv = (TextView) keys[1];
            tv.setText(context.getResources().getText(R.string.no_content));
            tv.setVisibility(View.VISIBLE);

        }

        return null;
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // The activity is kept as the context for layout managers, the PlaybackController, Picasso
        // loading and FavoritesManager calls.
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        autoPlay = true;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {

        // Each row gets its own horizontal LinearLayoutManager, because a RecyclerView layout
        // manager can be attached to only one RecyclerView.
        rootView = inflater.inflate(R.layout.favorite_tier_ext_layout, container, false);
        liveNoContent = (TextView) rootView.findViewById(R.id.noContentLive);
        liveRecycler = (RecyclerView) rootView.findViewById(R.id.listLiveRecycler);
        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        liveRecycler.setLayoutManager(linearLayoutManager);

        flixNoContent = (TextView) rootView.findViewById(R.id.noContentFlix);
        flixRecycler = (RecyclerView) rootView.findViewById(R.id.listFlixRecycler);
        linearLayoutManager
                = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        flixRecycler.setLayoutManager(linearLayoutManager);

        vodNoContent = (TextView) rootView.findViewById(R.id.noContentVod);
        vodRecycler = (RecyclerView) rootView.findViewById(R.id.listVodRecycler);
        linearLayoutManager
                = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        vodRecycler.setLayoutManager(linearLayoutManager);
        // Only the on-demand, MyNornevan and eMedia rows get string tags; the live and flix rows
        // have none.
        vodRecycler.setTag("VOD");
        myNornevanNoContent = (TextView) rootView.findViewById(R.id.noContentMyNornevan);
        myNornevanRecycler = (RecyclerView) rootView.findViewById(R.id.listMyNornevanRecycler);
        linearLayoutManager
                = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        myNornevanRecycler.setLayoutManager(linearLayoutManager);
        myNornevanRecycler.setTag("MyNornevan");
        eMediaNoContent = (TextView) rootView.findViewById(R.id.noContentEMedia);
        eMediaRecycler = (RecyclerView) rootView.findViewById(R.id.eMediaRecyclerList);
        linearLayoutManager
                = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        eMediaRecycler.setLayoutManager(linearLayoutManager);
        eMediaRecycler.setTag("eMedia");
        // Created after the rows exist, with this fragment passed to it alongside the context.
        playbackController = new PlaybackController(
                context, this
        );
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Releases the controller together with the view, so later calls see null and skip it.
        if (playbackController != null) {
            playbackController.release();
            playbackController = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {

        // Auto-play is switched off while paused and back on in onResume.
        if (playbackController != null)
            playbackController.setAutoPlayEnabled(false);
        super.onPause();
    }

    @Override
    public void onResume() {

        if (playbackController != null)
            playbackController.setAutoPlayEnabled(true);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs on every start: it sorts the store, then gives each row a new adapter sized to its
     * list. Each FavoriteStore list has to be non-null here, because setupRecycler reads its size.
     */
    @Override
    public void onStart() {
        super.onStart();
        FavoriteStore.sortAll();

        setupRecycler(FavoriteStore.nornevanLive,liveRecycler,"Nornevan Live",liveNoContent);
        setupRecycler(FavoriteStore.nornevanFlix,flixRecycler,"Nornevan Flix",flixNoContent);
        setupRecycler(FavoriteStore.onDemand,vodRecycler,"On Demand",vodNoContent);
        setupRecycler(FavoriteStore.myNornevan,myNornevanRecycler,"MyNornevan",myNornevanNoContent);
        setupRecycler(FavoriteStore.eMedia,eMediaRecycler,"eMedia",eMediaNoContent);

    }
    /**
     * Gives the adapter its row name, this fragment as dispatcher and the row's empty view. The
     * empty view is hidden before the count is set from list.size().
     */
    private void setupRecycler(ArrayList list,RecyclerView recyclerView,String viewName,TextView emptyView){
        TierItemAdapter tierItemAdapter = new TierItemAdapter();
        tierItemAdapter.setViewName(viewName);
        tierItemAdapter.setDispatcher(this);
        tierItemAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(tierItemAdapter);
        emptyView.setVisibility(View.GONE);

        tierItemAdapter.setCount(list.size());

    }

}
