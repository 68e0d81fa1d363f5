/*
 * Shows the items from PlaylistStore in a one-column grid and lets the user delete them one at a
 * time after a yes/no dialog. setup must run before the view is created, because onCreateView
 * hands the adapter built there to the grid. Each resume calls reloadItems, which re-reads the
 * store, restores the selection and updates the scroll arrows, or hides the grid and sends
 * "noItemToShow" when nothing is left. A row is filled by createHolder or restoreHolder followed
 * by bindItem, which share the single holder field. A deletion goes through confirmRemove,
 * removeItem and a timer task, and ends in onPrepare.
 */
package com.nornevan.jadooplus.b.search;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.b.listener.EventListener;
import com.nornevan.jadooplus.b.listener.StatusListener;
import com.nornevan.jadooplus.category.view.BaseBrowseView;
import com.nornevan.jadooplus.b.parser.M3uPlaylistParser;
import com.nornevan.jadooplus.database.DatabaseManager;
import com.nornevan.jadooplus.download.ListAdapter;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.playlist.store.PlaylistStore;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RemoveItemsFragment extends Fragment {

	private RelativeLayout upArrow;
	private RelativeLayout downArrow;
	private ImageView closeButton = null;
	GridView gridView;
	private final int numColumns = 1;
	/**
	 * Row index of the current selection, shared with the up and down listeners, which move it in
	 * steps of four; reloadItems pulls it back inside the list after a deletion.
	 */
	protected int selectedPosition;
	Context context;
	/**
	 * Raw list of BaseItem objects, replaced by each reloadItems call; the listeners index into it
	 * directly by grid position.
	 */
	ArrayList items;
	private ListAdapter adapter;
	EventListener listener;
	private View fragmentView;
	/**
	 * Holder for the row being bound right now; bindItem writes into whichever holder the last
	 * createHolder or restoreHolder call set.
	 */
	private ItemViewHolder holder;
	View.OnClickListener closeClickListener = new CloseClickListener2(this);
	
	View.OnClickListener upClickListener = new UpClickListener(this);
	View.OnClickListener downClickListener = new DownClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener2(this);
	private StatusListener removeItemListener = new AdapterEventHandler(this);
	private AbsListView.OnScrollListener scrollListener = new ScrollListener2(this);

	public RemoveItemsFragment() {
		super();
	}
	/**
	 * Joins the three strings in this fixed order with no separator.
	 */
	public static String buildQuery()
	{
		String data = BaseBrowseView.getKeyString() + M3uPlaylistParser.getPlaylistTemplate() + DatabaseManager.getSourceText();
		return data;
	}
	
	/**
	 * Each arrow is visible only while the grid can still scroll that way. canScrollVertically
	 * needs API 14, so both callers check DeviceUtils.getSdkVersion() first. With no items or no
	 * grid, the arrows keep their previous state.
	 */
	@TargetApi(14)
	final void updateArrows() {
		if ((items != null) && (items.size() > 0) && (gridView != null)) {
			if (gridView.canScrollVertically(-1)) {
				upArrow.setVisibility(View.VISIBLE);
			} else {
				upArrow.setVisibility(View.INVISIBLE);
			}
			if (gridView.canScrollVertically(1)) {
				downArrow.setVisibility(View.VISIBLE);
			} else {
				downArrow.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Needs gridView and adapter to exist, so it runs only after onCreateView and setup.
	 * setItemCount comes before notifyDataSetChanged so the adapter reports the new count when the
	 * grid asks again.
	 */
	public void reloadItems() {
		items = PlaylistStore.getItems();
		if ((items != null) && (items.size() > 0)) {
			gridView.setVisibility(View.VISIBLE);
			adapter.setItemCount(items.size());
			adapter.notifyDataSetChanged();
			// After deleting the last of five items, selectedPosition 4 is no longer valid with
			// four items, so it becomes 3.
			if (selectedPosition >= items.size()) {
				selectedPosition = items.size() - 1;
			}
			gridView.requestFocus();
			gridView.setSelection(selectedPosition);
			if (DeviceUtils.getSdkVersion() >= 14) {
				updateArrows();
			}
		} else {
			gridView.setVisibility(View.GONE);
			// Unlike the close listener, this call does not check listener for null.
			listener.onEvent("noItemToShow");
		}
	}

	public void onPageChanged(int position) {}

	/**
	 * The label shows the item's link text. If reading the item throws, item stays null and the
	 * icon falls back to the live placeholder. An item with a path loads it as an image, with an
	 * error drawable that depends on isM3u. An item without a path gets its drawable loaded
	 * directly.
	 */
	public void bindItem(int position, View row) {

		BaseItem item = null;
		try {
			holder.index = position;
			item = (BaseItem) items.get(position);
			holder.label.setText(item.getLink());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if ((item != null) && (item.getPath() != null) && (!(item.getPath()).isEmpty())) {
			try {
				Picasso.with(context)
						.load(item.getPath())
						.placeholder(R.drawable.live_placeholder)
						.error(item.isM3u() ? R.drawable.em_m3u : R.drawable.live_placeholder)
						.fit()
						.into(holder.icon);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {
			Picasso.with(context)
					.load((item != null && item.isM3u()) ? R.drawable.em_m3u : R.drawable.live_placeholder)
					.into(holder.icon);

		}
	}

	/**
	 * The adapter's callback handler holds this fragment, which is how rows are bound back through
	 * the holder methods.
	 */
	public void setup(Context context, EventListener listener) {
		this.context = context;
		this.listener = listener;
		adapter = new ListAdapter(this.context, R.layout.emedia_removeitems_item_layout);
		adapter.setItemCallback(removeItemListener);
	}

	public void restoreHolder(View row) {
		holder = ((ItemViewHolder) row.getTag());
	}

	/**
	 * A repeat limit of -1 keeps the marquee scrolling forever. The holder is stored as the row's
	 * tag so restoreHolder can reuse it when the row view is recycled.
	 */
	public void createHolder(View row, int position) {
		holder = new ItemViewHolder();
		holder.label = ((TextView) row.findViewById(R.id.itemLabel));
		holder.label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		holder.label.setMarqueeRepeatLimit(-1);
		holder.icon = ((ImageView) row.findViewById(R.id.itemimage));
		row.setTag(holder);
	}

	/**
	 * Nothing is removed until "Yes" is pressed; "Yes" runs removeItem and then dismisses the
	 * dialog, while "No" only dismisses it.
	 */
	protected void confirmRemove(final BaseItem item, final int position) {
		final AppDialog dialog = AppDialog.getInstance(context);
		dialog.showWithTwoButtons("Do you want to delete current selected item?", "Yes", "No");
		dialog.firstButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				removeItem(item, position);
				dialog.dismiss();

			}
		});

		dialog.secondButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	protected void removeItem(BaseItem item, final int position) {
		// The boolean from PlaylistStore.remove decides whether the success or the failure task is
		// scheduled.
		final boolean isDelete = PlaylistStore.remove(item, position);
		// The result waits 150 ms on a fresh Timer thread; the tasks post the message to the UI
		// thread, and its OK button calls onPrepare.
		new Timer().schedule(isDelete ? new DeleteTimerTask(this) : new FailTimerTask(this), 150);
	}

	/**
	 * After the result message: the main grid is refreshed and the list reloaded.
	 */
	void onPrepare() {
		listener.onEvent("onSuccessFullyDelete");
		reloadItems();
	}

	/**
	 * With numColumns at 1 the grid behaves as a list, so the up and down listeners' steps of four
	 * are four rows.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		fragmentView = inflater.inflate(R.layout.emedia_removeitems_fragment_layout, container, false);
		closeButton = (ImageView) fragmentView.findViewById(R.id.emediaRemoveDialogCloseButton);
		closeButton.setOnClickListener(closeClickListener);
		gridView = (GridView) fragmentView.findViewById(R.id.removeItemsGridView);
		upArrow = (RelativeLayout) fragmentView.findViewById(R.id.upArrowLyout);
		upArrow.setOnClickListener(upClickListener);
		downArrow = (RelativeLayout) fragmentView.findViewById(R.id.downArrowLyout);
		downArrow.setOnClickListener(downClickListener);
		gridView.setOnItemClickListener(itemClickListener);
		gridView.setOnScrollListener(scrollListener);
		gridView.setAdapter(adapter);
		gridView.setNumColumns(numColumns);
		gridView.requestFocus();
		return fragmentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Items are re-read from PlaylistStore each time the fragment returns to the foreground.
		reloadItems();
	}
}
