/*
 * Shows tier items in a `GridView` with a Picasso thumbnail and a bookmark toggle on each row, and
 * starts playback when a row is tapped. It builds on `BaseTierFragment`: adapter events arrive at
 * `createHolder`, `bindHolder` and `onBindItem`, which share one `holder` field. `onStart` creates
 * a `PlaybackController` with `TierEventListener`, whose "UpdateFavorites" requests come back to
 * `updateBookmarkState`. Favorites are keyed by title, category, link and `CacheManager.appName`.
 * `clearState` releases the controller and detaches the grid.
 */
package com.nornevan.jadooplus.b.search;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.storage.FavoritesManager;
import com.nornevan.jadooplus.listeners.RequestHandler;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.tier.model.DetailedItem;
import com.nornevan.jadooplus.b.listener.EventListener;
import com.nornevan.jadooplus.dialog2.PlaybackController;
import com.squareup.picasso.Picasso;

public class TierFragment extends BaseTierFragment {
    /**
     * Created in `onStart` and released and nulled in `clearState`. `BookmarkClickListener` and
     * `TierItemClickListener2` use it.
     */
    PlaybackController dataLoader;
    private GridView gridView = null;
    protected TextView loadingErrorLabel = null;
    protected TextView noContentLabel = null;
    /**
     * Set by `createHolder` or `bindHolder` before each `onBindItem`, and overwritten by
     * `updateBookmarkState`.
     */
    private TierItemHolder holder;

    private View.OnClickListener bookmarkClickListener = new BookmarkClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new TierItemClickListener2(this);

    @Override
    protected void onPrepare() {

    }

    @Override
    public void onBindItem(final int position, View view) {
        holder.position = position;
        final BaseItem item = (BaseItem) items.get(position);
        final String title = item.getLink();

        holder.titleLabel.setText(title);

        String thumbUrl = item.getPath();

        if(thumbUrl == null || thumbUrl.isEmpty()) {
            // A null or empty path shows the live placeholder directly, with no network load.
            Picasso.with(context).load(R.drawable.live_placeholder).into(holder.thumbnail);
        } else {
            try {
                // `fit` sizes the image to the `ImageView`. The placeholder shows while loading,
                // and the live placeholder replaces a failed load.
                Picasso.with(context).load(item.getPath()).placeholder(R.drawable.placeholder).error(R.drawable.live_placeholder).fit().into(holder.thumbnail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (item.getCategory().equalsIgnoreCase("container") || item.getCategory().equalsIgnoreCase("category")){
            // `INVISIBLE`, unlike `GONE`, keeps the button's space, so rows stay aligned.
            holder.bookmarkButton.setVisibility(View.INVISIBLE);
        } else {
            holder.bookmarkButton.setVisibility(View.VISIBLE);
            holder.bookmarkButton.setTag(position);
            if (FavoritesManager.isFavorite(item.getTitle(), item.getCategory(), item.getLink(), CacheManager.appName)) {
                holder.bookmarkButton.setBackgroundResource(R.drawable.bookmark_on);
            } else {
                holder.bookmarkButton.setBackgroundResource(R.drawable.add_bookmark);
            }
        }
    }

    @Override
    public void bindHolder(View view) {
        holder = (TierItemHolder) view.getTag();
    }

    @Override
    public void createHolder(View view, int type) {
        holder = new TierItemHolder();
        holder.titleLabel = (TextView) view.findViewById(R.id.tier2ItemLabel);
        holder.thumbnail = (ImageView) view.findViewById(R.id.tier2Itemimage);
        holder.bookmarkButton = (ImageView) view.findViewById(R.id.tier2bookmarkImage);
        holder.bookmarkButton.setOnClickListener(bookmarkClickListener);

        view.setTag(holder);
    }

    public void setCallback(EventListener callback) {
        this.callback = callback;
    }

    //Update favorite button
    public void updateBookmarkState(String title, String category, String path, String source) {
        int target = findItemPosition(title);
        View currentRow = getChildViewAt(target);

        if (currentRow != null) {
            holder = (TierItemHolder) currentRow.getTag();

            if (FavoritesManager.isFavorite(title, category, path, source)) {
                holder.bookmarkButton.setBackgroundResource(R.drawable.bookmark_on);
            } else {
                holder.bookmarkButton.setBackgroundResource(R.drawable.add_bookmark);
            }
        } else {
            Log.e("TierFragment", "Unable to locate View for Item " + title + ", " + findItemPosition(title) + " Position in adapter ");
        }
    }

    @Override
    public void clearState() {

        setNoContentMessage(null);
        clearItems();

        if (dataLoader != null) {
            dataLoader.release();
            dataLoader = null;
        }

        if (items != null) {
            items.clear();
            items = null;
        }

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


    /**
     * An `ImageView`, which is the bookmark button itself, is painted directly. Otherwise the
     * grid's selected view is treated as a `RelativeLayout` whose child at index 2 is the
     * bookmark.
     */
    public void setBookmarkBackground(View view, int background) {
        if (view instanceof ImageView) {
            view.setBackgroundResource(background);
        } else {
            if (gridView.getSelectedView() != null) {
                ((RelativeLayout) gridView.getSelectedView()).getChildAt(2).setBackgroundResource(background);

            }
        }
    }

    /**
     * A null or empty message clears and hides the label; any other text shows it.
     */
    public void setNoContentMessage(String message) {
        if (noContentLabel != null) {
            if (message != null && !message.equalsIgnoreCase("")) {
                noContentLabel.setText(message);
                noContentLabel.setVisibility(View.VISIBLE);
            } else {
                noContentLabel.setText("");
                noContentLabel.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Removes the item at position from favorites. Every entry uses CacheManager.appName, the
     * name it was saved under. Returns true on success. Any exception, e.g. an
     * out-of-range position, is swallowed and returns false.
     */
    public boolean trackItemView(int position) {
        boolean tracked = false;

        try {
            BaseItem item = (BaseItem) items.get(position);
            String appName = null;

            if (item instanceof DetailedItem) {
                // Same spelling as saveBookmark used, so the stored key is hit.
                appName = CacheManager.appName;
            } else {
                appName = CacheManager.appName;
            }

            FavoritesManager.removeFavorite(this.context, item.getTitle(), item.getCategory(), item.getLink(), appName);

            // When `items` is empty, this shows the no-content text and sets `totalCount` to 0.
            if (items.size() == 0) {
                setNoContentMessage("No Content To Show");
                totalCount = items.size();
            }

            tracked = true;
        } catch (IndexOutOfBoundsException e) {
        } catch (Exception e) {
        }

        return tracked;
    }

    /**
     * Case-insensitive linear scan; with duplicate titles the first match wins, and no match gives
     * -1.
     */
    protected int findItemPosition(String title) {
        for (int i = 0; i < items.size(); i++) {
            if (((BaseItem) items.get(i)).getTitle().equalsIgnoreCase(title)) {
                return i;
            }
        }
        Log.w("TierFragment", "Unable to Find Target Item : " + title);
        return -1;
    }

    @Override
    public void reloadItems() {
        super.reloadItems();
    }

    /**
     * Builds the favorite's JSON from the item's fields, the `appName` key and the current time in
     * milliseconds, then stores it under title, category and `CacheManager.appName`, the same key
     * `isFavorite` checks.
     */
    public void saveBookmark(int position) {
        BaseItem item = (BaseItem) items.get(position);
        org.b.JSONObject data = FavoritesManager.buildMediaJson(item.getLink(), item.getLabel(), item.getCategory(), item.getGroup(), item.getTitle(), item.getSummary(), item.getPath(), item.getSubtitleText(), item.getExtraInfo(), item.getDescription(), item.getAuthor(), item.getVersion(), item.getSource(), CacheManager.appName, item.getType(), System.currentTimeMillis(), item.getGenre(), item.getSortKey(), item.getAltTitle(), item.getTag(), item.getLabelOne(), item.getLabelTwo(), item.getLabelThree(), item.getLabelFour());
        FavoritesManager.addFavorite(this.context, item.getTitle(), item.getCategory(), data, item, CacheManager.appName);
    }

    /**
     * The grid holds views only for visible rows, and child i is adapter position first + i. For
     * example, with first = 12 and 6 children, positions 12 to 17 are on screen: 14 gives child 2,
     * and 20 gives null.
     */
    protected View getChildViewAt(int position) {
        final int first = gridView.getFirstVisiblePosition();
        final int last = gridView.getChildCount();

        for (int i = 0; i < last; ++i) {
            int idx = first + i;
            if (idx == position) {
                View target = gridView.getChildAt(i);
                return target;
            }
        }

        Log.w("TierFragment", "Unable to Find Target Item At : " + position);
        return null;
    }

    @Override
    public void attachAdapter() {
        if (gridView != null) {
            gridView.setAdapter(adapter);
        }
    }

    @Override
    public void clearItems() {
        super.clearItems();
    }

    @Override
    public void restoreSelection() {
        if (gridView != null && gridView.getCount() > 0) {
            if (selectedIndex >= totalCount) {
                selectedIndex = totalCount - 1;
            }
            gridView.setSelection(selectedIndex);

        } else {
            if (callback != null) {
                callback.onEvent("On Tier 1 Selection", new Object[]{null});
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // `gridLayoutId` must come from `setLayoutIds` first. The adapter built in `onAttach` is
        // attached here, because the grid does not exist when `reloadItems` runs in `onCreate`.
        rootView = inflater.inflate(gridLayoutId, container, false);

        gridView = (GridView) rootView.findViewById(R.id.tier2gridView);
        loadingErrorLabel = (TextView) rootView.findViewById(R.id.loadingErrorLabel);
        noContentLabel = (TextView) rootView.findViewById(R.id.noContentMsg);
        if (totalCount > 0) {
            setNoContentMessage(null);
        }

        gridView.setOnItemClickListener(itemClickListener);
        gridView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onResume() {
        // Rebinds every visible row on resume, so each bookmark icon re-reads `FavoritesManager`.
        adapter.notifyDataSetChanged();
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Created only once; `clearState` nulls it, so the next `onStart` builds a new one.
        if (dataLoader == null){
            dataLoader = new PlaybackController(context, eventListener);
        }
    }

    /**
     * Field initializers run when the object is constructed, before any lifecycle call, so this is
     * set by the time `onStart` reads it.
     */
    private RequestHandler eventListener = new TierEventListener(this);
}
