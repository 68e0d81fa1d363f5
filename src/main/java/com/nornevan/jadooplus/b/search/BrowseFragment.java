/*
 * Shows a grid of playlist entries that a loader fetches in batches into the shared items list.
 * onEventWith must store the playlist type and URL before onStart, because startFetch reads the
 * type to pick the loader and its count. The loader reports progress through fetchCallback, and
 * adapter requests for more rows go through onItemsRequested, which advances the same loader.
 * Cells are recycled: createHolder stores a ThumbnailHolder in the view tag, bindHolder reads it
 * back, and onBindItem fills whichever holder was set last. clearState dismisses the popup and
 * dialog, releases the playback controller, and drops the items and the adapter.
 */
package com.nornevan.jadooplus.b.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.PlaybackController;
import com.nornevan.jadooplus.listeners.EventSink;
import com.nornevan.jadooplus.listeners.RequestHandler;
import com.nornevan.jadooplus.paging.BaseListLoader;
import com.nornevan.jadooplus.paging.PagedListLoader;
import com.nornevan.jadooplus.paging.PlaylistLoader;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.squareup.picasso.Picasso;

public class BrowseFragment extends BaseTierFragment {
    GridView gridView = null;
    protected TextView loadingErrorLabel = null;
    protected TextView noContentMsg = null;
    private AppDialog dialog = null;
    private ThumbnailHolder holder;
    private PopupWindow popup;
    private BaseListLoader fetcher = null;
    private String playlistType;
    private String playlistUrl;
    /**
     * Clicks on grid cells go to a TierItemClickListener bound to this fragment.
     */
    private AdapterView.OnItemClickListener itemClickListener = new TierItemClickListener(this);
    PlaybackController loader;
    /**
     * fetchListener is handed to the PlaybackController built in onStart, and fetchCallback is
     * attached to the loader in startFetch.
     */
    protected RequestHandler fetchListener = new CategoryEventListener(this);
    EventSink fetchCallback = new LoadStatusListener(this);
    int loadedCount;

    /**
     * The loader has appended a batch to items; the adapter is given the new size.
     */
    void loadNext() {
        updateCount();
    }

    /**
     * Builds the loader only once, so later calls do nothing while fetcher is set. A
     * youtubeplaylist type gets a PagedListLoader with count 18, and a dailymotionplaylist type
     * gets a PlaylistLoader with count 3. Both types are matched case-insensitively.
     */
    private void startFetch() {
        if (fetcher == null) {
            int count = 0;

            if (playlistType.equalsIgnoreCase("youtubeplaylist")) {
                fetcher = new PagedListLoader(context);
                count = 18;
            } else if (playlistType.equalsIgnoreCase("dailymotionplaylist")) {
                fetcher = new PlaylistLoader(context);
                count = 3;
            }

            fetcher.setListener(fetchCallback);
            // Results are appended to items, the same list that onBindItem reads by position.
            fetcher.start(null, null, playlistUrl, count, 1, items, false);
        }
    }

    /**
     * On the first call this creates and starts the loader and then asks for the next batch. On
     * later calls only advance has any effect, because startFetch skips an existing loader.
     */
    @Override
    public void onPrepare() {
        //Fetch
        startFetch();

        //Show more
        if (fetcher != null)
            fetcher.advance();
    }

    /**
     * The adapter's request count is not passed on; each request advances the loader by one step.
     */
    @Override
    public void onItemsRequested(int count) {
        if (fetcher != null)
            fetcher.advance();
    }

    /**
     * Writes into the holder set by createHolder or bindHolder just before this call, not into the
     * view argument, so those calls must come first for the same cell. The item's link is shown as
     * the title.
     */
    @Override
    public void onBindItem(int position, View view) {
        holder.position = position;

        BaseItem item = (BaseItem) items.get(position);
        String channelName = item.getLink();
        holder.title.setText(channelName);

        // A non-empty path is loaded with a placeholder while loading and live_placeholder on
        // error. A null or empty path shows live_placeholder directly.
        if (item.getPath() != null && !item.getPath().isEmpty()) {
            try {
                Picasso.with(context)
                        .load(item.getPath())
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.live_placeholder)
                        .fit()
                        .into(holder.thumbnail);
            } catch (Exception e) {
                // A Picasso failure is printed and the cell keeps its current image.
                e.printStackTrace();
            }
        } else {
            Picasso.with(context)
                    .load(R.drawable.live_placeholder)
                    .into(holder.thumbnail);
        }
    }

    @Override
    public void bindHolder(View v) {
        holder = (ThumbnailHolder) v.getTag();
    }

    @Override
    public void createHolder(View convertView, int position) {
        holder = new ThumbnailHolder();
        holder.title = (TextView) convertView.findViewById(R.id.tier2ItemLabel);
        holder.thumbnail = (ImageView) convertView.findViewById(R.id.tier2Itemimage);
        holder.icon = (ImageView) convertView.findViewById(R.id.tier2bookmarkImage);
        // The bookmark icon is hidden in this grid.
        holder.icon.setVisibility(View.INVISIBLE);
        // Kept in the tag so that bindHolder can recover it when the view is recycled.
        convertView.setTag(holder);
    }

    /**
     * Must run before onStart, because startFetch reads both values.
     */
    @Override
    public void onEventWith(String arg1, String arg2) {
        playlistType = arg1;
        playlistUrl = arg2;
    }

    /**
     * Tears down in order: the message and items are cleared, then the popup and dialog are
     * closed, then the controller is released. The items list is emptied and set to null, the
     * adapter is told zero rows and redrawn, and finally the grid drops its background and
     * adapter.
     */
    @Override
    public void clearState() {
        noContentMsg.setVisibility(View.GONE);
        clearItems();

        if (popup != null) {
            if (popup.isShowing())
                popup.dismiss();

            popup = null;
        }

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        if (loader != null) {
            loader.release();
            loader = null;
        }

        if (items != null) {
            items.clear();
            items = null;
        }

        // The adapter is told there are zero rows so it renders nothing before the grid detaches
        // it.
        itemCount = 0;
        if (adapter != null) {
            adapter.setItemCount(itemCount);
            adapter.notifyDataSetChanged();
        }

        if (gridView != null) {
            gridView.setBackgroundResource(0);
            gridView.setAdapter(null);
        }

        callback = null;
    }

    @Override
    public void reloadItems() {
        super.reloadItems();
    }

    @Override
    public void attachAdapter() {
        if (gridView != null)
            gridView.setAdapter(adapter);
    }

    @Override
    public void clearItems() {
        super.clearItems();
    }

    /**
     * After a refresh, the selection returns to the first cell.
     */
    @Override
    public void refreshItems() {
        super.refreshItems();
        selectedIndex = 0;
    }

    /**
     * Redraws from the current items before the superclass resume runs.
     */
    @Override
    public void onResume() {
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The clickable, focusable root keeps touches from passing to views underneath.
        rootView = inflater.inflate(gridLayoutId, container, false);
        rootView.setClickable(true);
        rootView.setFocusableInTouchMode(true);

        gridView = (GridView) rootView.findViewById(R.id.tier2gridView);
        loadingErrorLabel = (TextView) rootView.findViewById(R.id.loadingErrorLabel);
        noContentMsg = (TextView) rootView.findViewById(R.id.noContentMsg);

        // The shared dialog instance is fetched here; clearState dismisses it and clears the
        // reference.
        dialog = AppDialog.getInstance(context);

        gridView.setOnItemClickListener(itemClickListener);
        gridView.setAdapter(adapter);

        return rootView;
    }

    /**
     * Starts fetching once the view exists. A new PlaybackController is built only when none is
     * held; after clearState releases it, the next start builds a fresh one.
     */
    @Override
    public void onStart() {
        super.onStart();
        startFetch();

        if (loader == null)
            loader = new PlaybackController(context, fetchListener);
    }
}
