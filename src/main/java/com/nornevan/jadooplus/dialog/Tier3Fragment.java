/*
 * Shows a horizontal row of items fetched by a CachedListLoader and reports the chosen item to a
 * CompletionListener. The host calls setCategory and setCallbacks before onCreate, which picks a
 * styling tier from CacheManager.appName and starts the loader on the items list. Loader results
 * arrive through dispatch, while row views are built and filled through getValue. The first
 * created view sets initialized, after which selectItem restores the saved selection once, hides
 * the loading indicator and notifies the listener. Later taps come from Tier3ViewHolder, which
 * sets pendingIndex and then calls onClick.
 */
package com.nornevan.jadooplus.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.dialog2.RemoteRequest;
import com.nornevan.jadooplus.listeners.CompletionListener;
import com.nornevan.jadooplus.listeners.DataListener;
import com.nornevan.jadooplus.listeners.EventSink;
import com.nornevan.jadooplus.listeners.ValueProvider;
import com.nornevan.jadooplus.paging.BaseListLoader;
import com.nornevan.jadooplus.paging.CachedListLoader;
import com.nornevan.jadooplus.player.channels.ChannelCache;
import com.nornevan.jadooplus.tier.adapter.TierItemAdapter;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.tier2.StreamTier;

import java.util.ArrayList;

public class Tier3Fragment
        extends Fragment
        implements View.OnClickListener, ValueProvider, EventSink {

    /**
     * common variables
     */
    private Context context = null;
    private ArrayList items = null;
    private CompletionListener itemSelectionListener = null;
    private DataListener sessionListener;
    private View rootView = null;
    /**
     * One-shot guard, set by the first selectItem call that gets past its check, so every later
     * call returns at once.
     */
    private boolean loaded = false;
    private String category = null;
    private int selectedIndex = 0;
    /**
     * Becomes true on the first createViewHolder call; selectItem does nothing until then.
     */
    private boolean initialized = false;

    private int sourceId = 0;
    private StreamTier tier = StreamTier.TIER_3_STANDARD;

    /**
     * Position of the tapped row, written by Tier3ViewHolder just before it calls onClick. It is
     * -1 until the first tap.
     */
    int pendingIndex = -1;

    private RecyclerView tierList = null;
    TierItemAdapter adapter = null;

    private BaseListLoader loader = null;

    private void scrollToItem(int position) {
        tierList.scrollToPosition(position);
    }

    private Tier3ViewHolder createViewHolder(ViewGroup parent, int type) {
        // Only the first view creation scrolls to the current selection and marks the list as
        // ready for selectItem.
        if(!initialized) {
            initialized = true;
            scrollToItem(selectedIndex);
        }

        LayoutInflater inflator = LayoutInflater.from(parent.getContext());

        // Inflated with attachToRoot false, because the RecyclerView attaches item views itself.
        View view = inflator.inflate(R.layout.tier3_item_layout, parent, false);

        return (new Tier3ViewHolder(this, view));
    }

    private void bindViewHolder(int position, Tier3ViewHolder holder) {
        // Every bind tries selectItem, so the first bind after views exist performs the deferred
        // selection; after that, the loaded guard makes later binds skip it.
        selectItem();

        holder.title.setText(((BaseItem) items.get(position)).getLink());
        // Only the row at selectedIndex is marked selected, so rebinding the old and new rows
        // moves the highlight.
        holder.title.setSelected(position == selectedIndex);

        // tier is fixed in onCreate, so every row of one fragment gets the same styling.
        switch(tier) {
            case TIER_3_VOD:
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen.tier3VodTextSize));
                holder.title.setWidth((int)getResources().getDimension(R.dimen.tier3VodWidth));
                holder.title.setBackgroundResource(0);
                holder.title.setBackgroundColor(Color.parseColor("#353535"));

                // horizontal margins
                RecyclerView.LayoutParams clayout = (RecyclerView.LayoutParams) holder.title.getLayoutParams();
                // Margins are changed on the existing params object. The cast requires the title
                // view to be the item layout's root, a direct child of the RecyclerView.
                clayout.setMargins(DeviceUtils.dpToPx(1), 0, DeviceUtils.dpToPx(1), 0);
                break;
            case TIER_3_STANDARD:
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen.tier3FlixTextSize));
                holder.title.setTextColor(Color.WHITE);
                // no margins
                break;
            case TIER_3_MJ:
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen.tier3MJTextSize));
                holder.title.setWidth((int)getResources().getDimension(R.dimen.tier3MJWidth));
                holder.title.setTextColor(Color.WHITE);

                // 4dp margins on all sides
                RecyclerView.LayoutParams lparams = (RecyclerView.LayoutParams) holder.title.getLayoutParams();
                lparams.setMargins(DeviceUtils.dpToPx(4), DeviceUtils.dpToPx(4), DeviceUtils.dpToPx(4), DeviceUtils.dpToPx(4));
                break;
        }
    }

    private void startLoader() {

        if (loader != null) {
            loader.reset();
            loader = null;
        }

        // The loader gets the category, a page size of 16 in the slot Tier2Adapter fills with
        // pageLimit, sourceId, and the items list. setCategory must already have created that
        // list.
        loader = new CachedListLoader(context);
        loader.setListener(this);
        loader.start(category, null, null, 16, sourceId, items, true);
        loader.advance();
    }


    private void saveSelection() {
        // selectedIndex must point at an existing item. The selected item's title is stored in
        // CacheManager.
        CacheManager.setTitle(((BaseItem)items.get(selectedIndex)).getTitle());
    }

    private void selectItem() {
        // When items are loaded, and the view is created, only then perform the following ...
        if (loaded || !initialized)
            return;

        // Set before the work below so the selection runs only once, even though onItemsLoaded and
        // every bind call selectItem.
        loaded = true;

        // Hide the loading indicator.
        LoadingIndicator.getInstance(PlaybackState.activity).hide();

        scrollToItem(selectedIndex);
        // The title is saved before the listener is notified, so CacheManager already holds it
        // when onCompletion runs.
        saveSelection();

        // Notify the listener
        itemSelectionListener.onCompletion("onItemSelected", items.get(selectedIndex));
    }

    /** See if the selectedIndex value needs to be updated.
     */
    private void refreshSelection() {
        // Abort if IO incomplete.
        if (items == null || adapter == null)
            return;
        // Inform the adapter
        adapter.setCount(items.size());
        // Restore the saved selection, except for MyNornevan.
        if (tier != StreamTier.TIER_3_MJ) {
            // A negative index resets to the first item. MyNornevan keeps whatever index it already
            // has.
            selectedIndex = ChannelCache.indexOfCategory(items, CacheManager.getName());
            // Sanity
            if (selectedIndex < 0 || selectedIndex > items.size())
                selectedIndex = 0;
        }
    }

    // See if the selectedIndex value needs to be updated.
    private void refreshAndSelect() {
        // Unlike refreshSelection, this still calls selectItem when there is no adapter.
        // selectItem then returns, because initialized needs a created view.
        if(adapter != null) {
            adapter.setCount(items.size());
            // Restore the saved selection, except for MyNornevan.
            if (tier != StreamTier.TIER_3_MJ) {
                // A lookup result of -1, for example, fails the check below and becomes 0, the
                // first item.
                selectedIndex = ChannelCache.indexOfCategory(items, CacheManager.getName());
                // Sanity
                if (selectedIndex < 0 || selectedIndex > items.size())
                    selectedIndex = 0;
            }
        }
        selectItem();
    }

    /**
     * Count and selection are recomputed twice, but the loaded flag lets selectItem notify the
     * listener at most once.
     */
    public void onItemsLoaded() {
        refreshSelection();
        refreshAndSelect();
        selectItem();
    }

    public void onLoadFailure(int error, String errorMsg) {
        // Hide the loading indicator.
        LoadingIndicator.getInstance(PlaybackState.activity).hide();

        // Codes 203 and 440 end here with a session-expire event, and send no report or dialog.
        if (error == 203 || error == 440) {
            sessionListener.onData("onSessionExpire");
            return;
        }

        // Code 204 shows the no-content message, so the fragment must still be attached to its
        // activity.
        if (error == 204) {
            getActivity().findViewById(R.id.no_content_msg).setVisibility(View.VISIBLE);
            // Send the log report
            RemoteRequest.sendReport("0x22210", "Tier 3", "");

            return;
        }

        // Code -2 and every other code differ only in their report and message codes. If items are
        // already loaded the selection goes ahead; otherwise a dialog shows the code, a colon and
        // errorMsg.
        if(error == -2) {
            RemoteRequest.sendReport("0x22213", "Tier 3", "");

            String msg = "0x23011" + ":" + errorMsg;
            if (items.size() > 0) {
                // Notify the listener
                selectItem();
            } else {
                // No items to show
                AppDialog.getInstance(context).showWithButton(msg, "OK");
            }
        } else {
            // Send the log report
            RemoteRequest.sendReport("0x22211", "Tier 3", "");

            String msg = "0x23010" + ":" + errorMsg;

            if (items.size() > 0) {
                // Notify the listener
                selectItem();
            } else {
                // No items to show
                AppDialog.getInstance(context).showWithButton(msg, "OK");
            }
        }
    }

    public void setCallbacks(Object data) {
        // The same object is cast to both listener types, so it must implement CompletionListener
        // and DataListener, or this throws ClassCastException.
        itemSelectionListener = (CompletionListener)data;
        sessionListener = (DataListener) data;
    }

    /**
     * Must be called before onCreate, because startLoader reads category and sourceId and receives
     * the new items list made here. Calling it again replaces the list.
     */
    public void setCategory(String data, int sourceId) {
         category = data;
        this.sourceId = sourceId;
        // Init
        items = new ArrayList();
    }

    public void reset() {
        // Hide the loading indicator.
        LoadingIndicator.getInstance(PlaybackState.activity).hide();

        // Cleanup
        if(items != null) {
            // After this, items is null, so refreshSelection returns early and onCreateView skips
            // its restore until setCategory runs again.
            items.clear();
            items = null;
        }

        if (loader != null) {
            loader.reset();
            loader = null;
        }

        // getActivity() must be non-null, so reset only works while the fragment is attached.
        getActivity().findViewById(R.id.no_content_msg).setVisibility(View.INVISIBLE);
    }

    /**
     * Event names are compared ignoring case. onFailure expects an Integer code in params[0] and a
     * String message in params[1]; other events are ignored.
     */
    @Override
    public void dispatch(String event, Object... params) {
        // On Items Loaded
        if(event.equalsIgnoreCase("OnItemsLoaded")) {
            onItemsLoaded();
        }
        // On Load Failure
        else if(event.equalsIgnoreCase("onFailure")) {
            onLoadFailure((Integer) params[0], (String) params[1]);
        }
    }

    /**
     * params[0] is never read. setView expects a ViewGroup parent and an Integer view type at
     * params[1] and params[2] and returns the new holder; bindView expects an Integer position and
     * a Tier3ViewHolder there. Every case returns null except setView.
     */
    @Override
    public Object getValue(String event, Object... params) {
        // set view
        if(event.equalsIgnoreCase("setView")) {
            return createViewHolder((ViewGroup)params[1], (Integer)params[2]);
        }
        // bind view
        else if(event.equalsIgnoreCase("bindView")) {
            bindViewHolder((Integer)params[1], (Tier3ViewHolder)params[2]);
        }
        // request items
        else if(event.equalsIgnoreCase("requestItems")) {

        }
        // no content
        else if(event.equalsIgnoreCase("NoContent")) {
        }

        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // context is set here, before onCreate, which needs it to build the loader.
        context = activity;
        // The host must be a NornevanTVActivity. Its content view receives a performClick on every
        // tap.
        rootView = ((NornevanTVActivity)context).findViewById(android.R.id.content);
    }

    /**
     * Callback method to be invoked when a view has been clicked.
     * @param view
     */
    @Override
    public void onClick(View view) {
        // The root content view is clicked on every tap, even when the same row is tapped again.
        rootView.performClick();

        // first clear the existing highlight
        adapter.notifyItemChanged(selectedIndex);

        // Process additional taps if its not the same item.
        if (selectedIndex != pendingIndex) {
            // The old row was rebound before this change so its highlight clears, and rebinding
            // the new row sets the highlight.
            selectedIndex = pendingIndex;
            adapter.notifyItemChanged(selectedIndex);

            // The new index is also copied into PlaybackState.selectedIndex.
            PlaybackState.selectedIndex = selectedIndex;

            // Log the tap.
            Logger.log("Tier3Fragment", ((BaseItem) items.get(selectedIndex)).getLink());
            // In VIEW_XML mode, the display name is logged as a second entry after the link.
            if(Logger.mode == PlaybackAction.VIEW_XML)
                Logger.log("Tier3Fragment", ((BaseItem) items.get(selectedIndex)).getDisplayName());

            // Notify the listener
            itemSelectionListener.onCompletion("onItemSelected", items.get(selectedIndex));
        }
    }

    /**
     * Fragment life-cycle methods.
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // detect tier3 type from the app name

        String title = CacheManager.appName;
        // Names are matched ignoring case, and any other app name gets the standard tier, the same
        // as Nornevan Flix.
        if(title.equalsIgnoreCase("On Demand")) {
            tier = StreamTier.TIER_3_VOD;
        }
        else if(title.equalsIgnoreCase("Nornevan Flix")) {
            tier = StreamTier.TIER_3_STANDARD;
        }
        else if(title.equalsIgnoreCase("MyNornevan")) {
            tier = StreamTier.TIER_3_MJ;
        }
        else {
            tier = StreamTier.TIER_3_STANDARD;
        }

        // The loader starts before any view exists. Once onCreateView has built the adapter,
        // onCreateView or refreshSelection sets the count.
        startLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.tier3_layout, container, false);

        tierList = (RecyclerView)view.findViewById(R.id.tier3List);
        // Items run left to right in a single row, horizontal and not reversed.
        LinearLayoutManager mgr = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        tierList.setLayoutManager(mgr);

        adapter = new TierItemAdapter();
        // This fragment is the adapter's dispatcher, and getValue answers its setView and bindView
        // requests.
        adapter.setDispatcher(this);
        tierList.setAdapter(adapter);
        tierList.setVisibility(View.VISIBLE);


        // If items already hold data, the count and saved selection are restored here, the same
        // way refreshSelection does after loading.
        if (items != null) {
            adapter.setCount(items.size());
            // Restore the saved selection, except for MyNornevan.
            if (tier != StreamTier.TIER_3_MJ) {
                selectedIndex = ChannelCache.indexOfCategory(items, CacheManager.getName());
                // Sanity
                if (selectedIndex < 0 || selectedIndex > items.size())
                    selectedIndex = 0;
            }
        }

        return view;
    }
}
