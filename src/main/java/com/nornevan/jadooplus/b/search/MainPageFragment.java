/*
 * Shows the stored playlist categories in a grid. initAdapter must run first to supply the
 * context, listener and adapter; on resume the store is loaded if it is null, and refreshList
 * fills or hides the grid. Adapter callbacks share the single holder field, so bindItem writes to
 * the row most recently prepared.
 */
package com.nornevan.jadooplus.b.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.b.listener.EventListener;
import com.nornevan.jadooplus.b.listener.StatusListener;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.download.CategoryLoader;
import com.nornevan.jadooplus.download.FileUtils;
import com.nornevan.jadooplus.download.ListAdapter;
import com.nornevan.jadooplus.download.ResponseHandler;
import com.nornevan.jadooplus.playlist.store.PlaylistStore;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MainPageFragment extends Fragment {

    /**
     * Raw list refreshed from PlaylistStore by refreshList; entries are cast to BaseItem when
     * read, and null means not loaded.
     */
    ArrayList categories = null;

    Context context;

    private ListAdapter adapter;

    protected ViewGroup.LayoutParams layoutParams = null;

    EventListener listener;

    private ResponseHandler dataSource;

    /**
     * Holder of the row being bound, set by createViewHolder or restoreViewHolder just before
     * bindItem.
     */
    private MainPageItemHolder holder;

    private View rootView;

    private TextView emptyMessage;

    GridView gridView;
    AdapterView.OnItemClickListener itemClickListener = new CategoryItemClickListener(this);

    private StatusListener eventListener = new MainPageEventListener(this);

    public static String getLookupKey() {
        String code = "W9T7Kf+aGw0rJaQettdilkChvg5dY@pxVvtnF_/(x&L$Y$3!txDbl-p_p*4^x<f:+}6]U6j4l23?L10?F.f:vpt8E6f49q8eltaiAmukIgQdJgAsWqneHczb3mQjd*w^";
        return FileUtils.extractEvenBytes(code);
    }

    public void bindItem(int index, View view) {
        BaseItem item = null;
        // A failed lookup, such as a bad index, is logged and leaves item null, which falls
        // through to the bundled placeholder image below.
        try {
            holder.position = index;
            item = (BaseItem) categories.get(index);
            holder.titleLabel.setText(item.getLink());
            if (item.isM3u()) {
                holder.badgeLabel.setVisibility(View.VISIBLE);
                holder.badgeLabel.setText(item.getLink());
            } else {
                holder.badgeLabel.setVisibility(View.GONE);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (item != null && item.getPath() != null && !item.getPath().isEmpty()) {
            try {
                // With a path, the live placeholder shows while loading; on error, M3U items show
                // the M3U icon and others the placeholder. fit() sizes the image to the thumbnail
                // view.
                Picasso.with(context).load(item.getPath()).placeholder(R.drawable.live_placeholder).error(!item.isM3u() ? R.drawable.live_placeholder : R.drawable.em_m3u).fit().into(holder.thumbnail);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        } else {
            // With no usable path, or no item, a bundled drawable is loaded directly: the M3U icon
            // for M3U items, otherwise the placeholder.
            Picasso.with(context).load(item != null && item.isM3u() ? R.drawable.em_m3u : R.drawable.live_placeholder).into(holder.thumbnail);
        }
    }

    public void initAdapter(Context context, EventListener listener) {
        this.context = context;
        this.listener = listener;
        adapter = new ListAdapter(this.context, R.layout.emedia_main_page_item_layout);
        adapter.setItemCallback(eventListener);
    }

    public void restoreViewHolder(View view) {
        holder = (MainPageItemHolder) view.getTag();
    }

    public void createViewHolder(View view, int index) {
        holder = new MainPageItemHolder();
        holder.titleLabel = (TextView) view.findViewById(R.id.itemLabel);
        holder.badgeLabel = (TextView) view.findViewById(R.id.m3uLabel);
        holder.titleLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee scroll indefinitely while the text is selected
        // and too long to fit.
        holder.titleLabel.setMarqueeRepeatLimit(-1);
        holder.badgeLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.badgeLabel.setMarqueeRepeatLimit(-1);
        holder.thumbnail = (ImageView) view.findViewById(R.id.itemimage);
        view.setTag(holder);
    }

    public void refreshList(boolean setFocus) {
        categories = PlaylistStore.getItems();
        // A null or empty store hides the grid, shows the empty message and asks the listener to
        // move focus to the controls; otherwise the adapter count is reset to the list size.
        if (categories != null && categories.size() > 0) {
            emptyMessage.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            adapter.setItemCount(categories.size());
            adapter.notifyDataSetChanged();
            // setFocus undoes the focus block that CategoryItemClickListener sets when a category
            // is opened.
            if (setFocus) {
                gridView.setFocusable(true);
                gridView.setFocusableInTouchMode(true);
                gridView.requestFocus();
            }
        } else {
            gridView.setVisibility(View.GONE);
            emptyMessage.setVisibility(View.VISIBLE);
            listener.onEvent("switchFocusToControl");
        }
    }

    public void clearFields() {
        rootView = null;
        adapter = null;
        holder = null;
        categories = null;
        emptyMessage = null;
        listener = null;
        layoutParams = null;
        if (dataSource != null) {
            dataSource.cancel(toString());
            dataSource = null;
        }
        itemClickListener = null;
        gridView = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.emedia_main_page_fragment_layout, container, false);
        emptyMessage = (TextView) rootView.findViewById(R.id.noContentMsg);
        gridView = (GridView) rootView.findViewById(R.id.gridView);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a null store triggers category loading and PlaylistStore.load; an empty list counts
        // as loaded.
        if(PlaylistStore.getItems() == null){
            LoadingIndicator.getInstance(context).show();
            CategoryLoader.setContext(context);
            CategoryLoader.loadThirdPartyCategories();
            PlaylistStore.load();
            LoadingIndicator.getInstance(context).hide();
        }

        // Runs on every resume, so the grid regains focus whenever this fragment returns.
        refreshList(true);
    }
}
