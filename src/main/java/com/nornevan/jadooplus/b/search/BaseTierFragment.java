/*
 * Base for tier list fragments. It keeps a working copy (`items`) of the caller's list
 * (`sourceItems`) and a `ListAdapter` whose row events reach `createHolder`, `bindHolder`,
 * `onBindItem` and `onItemsRequested` through `TierViewCallback`. Here those hooks are empty, for
 * subclasses to fill in. `initialize` and `setLayoutIds` must run before `onAttach`, which builds
 * the adapter from `context` and `rowLayoutId`. `onCreate` then calls `reloadItems`, and
 * `attachAdapter` and `onPrepare` are subclass hooks inside that sequence.
 */
package com.nornevan.jadooplus.b.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.nornevan.jadooplus.download.ListAdapter;
import com.nornevan.jadooplus.b.listener.EventListener;
import com.nornevan.jadooplus.b.listener.StatusListener;

import java.util.ArrayList;

public class BaseTierFragment extends Fragment {
    protected Context context;
    protected View rootView;
    protected ListAdapter adapter;

    protected int gridLayoutId;
    protected int rowLayoutId;

    /**
     * Selected position; subclasses set it and clamp it.
     */
    protected int selectedIndex = 0;
    /**
     * The `count` passed to `initialize`, kept apart from `itemCount`, which follows
     * `items.size()`.
     */
    protected int totalCount = 0;

    protected EventListener callback;
    protected ArrayList items = null;
    /**
     * The caller's list. `rebuildItems` copies it into a fresh `items`, so clearing `items` never
     * empties it.
     */
    protected ArrayList sourceItems = null;
    protected int itemCount = 0;

    protected String categoryName = null;

    private StatusListener adapterCallback = new TierViewCallback(this);

    public void onBindItem(final int position, View view) {

    }

    public void initialize(Context context, String categoryName, int count, EventListener calback, ArrayList dataItems) {
        this.context = context;
        this.categoryName = categoryName;
        this.callback = calback;
        this.sourceItems = dataItems;
        this.totalCount = count;
    }

    public void bindHolder(View view) {

    }

    public void createHolder(View view, int type) {

    }

    public void onItemsRequested(int startIndex) {

    }

    public void onEvent(String event) {

    }

    public void onEventWith(String event, String json) {

    }

    public void clearState() {

    }


    /**
     * Order: copy the data, attach the adapter, run the `onPrepare` hook, then push the size to
     * the adapter.
     */
    public void reloadItems() {
        rebuildItems();
        attachAdapter();
        onPrepare();
        updateCount();
    }

    protected void onPrepare() {

    }

    public void attachAdapter() {

    }

    /**
     * Sets the adapter's count to 0 but leaves the `itemCount` field unchanged.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
            items = null;
        }
        if (adapter != null) {
            adapter.setItemCount(0);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike `reloadItems`, this does not reattach the adapter, and it restores the selection
     * after the count update.
     */
    public void refreshItems() {
        rebuildItems();
        updateCount();
        restoreSelection();
    }

    public void restoreSelection() {

    }

    /**
     * If `items` is null, `itemCount` keeps its previous value, and the adapter is set to that
     * value.
     */
    public void updateCount() {
        if (items != null) {
            itemCount = items.size();
        }
        if (adapter != null) {
            adapter.setItemCount(itemCount);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With a null `sourceItems` the result is an empty list, not null.
     */
    public void rebuildItems() {
        if (items != null) {
            items.clear();
            items = null;
        }
        items = new ArrayList();

        if (sourceItems != null) {
            items.addAll(sourceItems);
        }
    }


    public void setLayoutIds(int grid, int row) {
        gridLayoutId = grid;
        rowLayoutId = row;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Uses the `context` field from `initialize`, not the `activity` argument; `rowLayoutId`
        // must already be set through `setLayoutIds`.
        adapter = new ListAdapter(context, rowLayoutId);
        adapter.setItemCallback(adapterCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        reloadItems();
    }
}
