package com.nornevan.jadooplus.tier.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornevan.jadooplus.listeners.ValueProvider;

/**
 * Holds only a count. Creating, binding and the empty notice are delegated to the dispatcher by
 * string command, tagged with viewName.
 */
public class TierItemAdapter extends RecyclerView.Adapter {
	private int count = 0;
	private String viewName = null;
	private TextView emptyView = null;
	private ValueProvider dispatcher = null;
	
	// Item count
	@Override
	public int getItemCount() {
		return count;
	}
	
	// View type of the item at the position
	@Override
	public int getItemViewType(int position) {
		return 0;
	}
	
	// Creates a view holder through the dispatcher
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int type) {
		return (RecyclerView.ViewHolder)dispatcher.getValue("setView", viewName, vg, type);
	}
	
	// Binds the holder and asks for more items when the last one is reached
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		dispatcher.getValue("bindView", viewName, position, holder);
		// Binding the last position asks for more items, e.g. position 4 when count is 5.
		// Rebinding it asks again.
		if (position == count - 1) {
			dispatcher.getValue("requestItems", viewName, position);
		}
	}
	
	public void setEmptyView(TextView emptyView) {
		this.emptyView = emptyView;
		// The empty notice needs the dispatcher, so call setDispatcher before this.
		if (count == 0 && dispatcher != null) {
			dispatcher.getValue("NoContent", viewName, this.emptyView);
		}
	}
	
	public void setDispatcher(ValueProvider dispatcher) {
		this.dispatcher = dispatcher;
	}
	
	public void setViewName(String id) {
		viewName = id;
	}
	
	// Item id at the position
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * After reset the dispatcher is null, so creating or binding a view throws until setDispatcher
	 * is called again.
	 */
	public void reset() {
		count = 0;
		viewName = null;
		emptyView = null;
		dispatcher = null;
	}
	
	public void setCount(int count) {
		this.count = count;
		notifyDataSetChanged();
		if (count == 0 && dispatcher != null) {
			dispatcher.getValue("NoContent", viewName, emptyView);
		}
	}
}
