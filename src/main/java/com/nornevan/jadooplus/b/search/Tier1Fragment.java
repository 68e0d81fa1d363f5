/*
 * Shows items in a ListView and marks the row at selectedIndex2 with a gradient background,
 * overriding the hooks of BaseTierFragment. onPrepare and refreshItems announce the selected item
 * through callback as "onTier1Ready", and the holder methods bind each row's link text. onEvent
 * picks a row by title by scrolling to it and simulating a click, which reaches
 * TierOneItemClickListener. clearState empties the list, detaches the adapter and drops callback.
 */
package com.nornevan.jadooplus.b.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.tier.model.BaseItem;

public class Tier1Fragment extends BaseTierFragment {

	private ListView listView;
	private TierOneViewHolder viewHolder;
	
	/**
	 * Index of the highlighted row; refreshItems clamps it to the list size.
	 */
	protected int selectedIndex2 = 0;
	
	@Override
	protected void onPrepare() {
		// When itemCount is 0 and items hold an entry, the one at selectedIndex2 is announced.
		if(itemCount == 0 && !items.isEmpty()){
			BaseItem item = (BaseItem)items.get(selectedIndex2);			
			callback.onEvent("onTier1Ready", item);
		}
	}
	
	@Override
	public void onBindItem(int position, View view) {		
		// The highlight depends on selectedIndex2 at bind time, so rows must be rebound, for
		// example with notifyDataSetChanged, after it changes.
		viewHolder.position = position;
		BaseItem item = (BaseItem)items.get(position);
		viewHolder.label.setText(item.getLink());		
		
		if(selectedIndex2 == position)
			view.setBackgroundResource(R.drawable.controlbar_gradient);
		else
			view.setBackgroundResource(0);
	}

	@Override
	public void bindHolder(View view) {
		viewHolder = (TierOneViewHolder)view.getTag();
	}
	
	@Override
	public void createHolder(View view, int itemCount) {	
		viewHolder = new TierOneViewHolder();		
		viewHolder.label = (TextView)view.findViewById(R.id.t1itemLabel);
		
		view.setTag(viewHolder);
	}

	@Override
	public void onEvent(String event) {
		// Titles are matched ignoring case, and the first match wins. When no title matches, ind
		// stays -1 and the bounds check below does nothing.
		int ind = -1;
		if(items != null){
			for(int i=0; i<items.size(); i++){
				BaseItem item = (BaseItem)items.get(i);
				if(item.getTitle().equalsIgnoreCase(event)){
					ind = i;
					break;
				}
			}
		}
		
		if(adapter != null && ind < adapter.getCount() && ind >= 0){
			listView.smoothScrollToPosition(ind);
			// getView is called without a convertView or parent to produce a view for the click,
			// which then goes through the list's OnItemClickListener just as a user tap would.
			listView.performItemClick(listView.getAdapter().getView(ind, null, null), ind, listView.getAdapter().getItemId(ind));
		}
	}

	@Override
	public void clearState() {
		// clear() empties the list object itself before the reference is dropped, so any other
		// holder of the same list sees it empty.
		if(items != null){
			items.clear();
			items = null;
		}
		itemCount = 0;
		if(adapter != null){
			adapter.setItemCount(itemCount);
			adapter.notifyDataSetChanged();
		}
		if(listView != null)
			listView.setAdapter(null);
		// With callback null, refreshItems needs a new callback before it can announce an item
		// again.
		callback = null;
	}

	@Override
	public void attachAdapter() {
		if(listView != null)
			listView.setAdapter(adapter);
	}
	
	@Override
	public void clearItems() {
		super.clearItems();
	}
	
	@Override
	public void refreshItems() {
		super.refreshItems();
		
		// When the list is empty, nothing is announced.
		if (items.isEmpty())
			return;
		
		// Clamps to the last item, e.g. index 5 with 3 items becomes 2.
		if (selectedIndex2 >= items.size())
			selectedIndex2 = items.size() - 1;		
		
		BaseItem item = (BaseItem)items.get(selectedIndex2);			
		callback.onEvent("onTier1Ready", item);
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new TierOneItemClickListener(this);
  
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is inherited; gridLayoutId must name a layout that contains a ListView with the
		// id list.
		rootView = inflater.inflate(gridLayoutId, container, false);	
	
		listView = (ListView)rootView.findViewById(R.id.list);		
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);	
		
		return rootView;
	}
	
	@Override	
	public void onResume() {		
		// Rows are rebound first, picking up any change to selectedIndex2, and then the base
		// fragment resumes.
		adapter.notifyDataSetChanged();
		super.onResume();
	}
}
