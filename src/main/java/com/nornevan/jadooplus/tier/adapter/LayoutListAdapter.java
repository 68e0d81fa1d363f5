/*
 * A ListView adapter that stores only a row count and hands all row work to a CommandListener
 * through the string commands "setTag", "useTag", "setData" and "requestItems". The count is set
 * by the caller, and the adapter reads no data of its own for rows.
 */
package com.nornevan.jadooplus.tier.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nornevan.jadooplus.listeners.CommandListener;

import java.util.ArrayList;

public class LayoutListAdapter extends BaseAdapter {
	private int count = 0;
	private ArrayList items = null;
	private Context context = null;
	private int layoutRes = 0;
	private CommandListener dispatcher = null;
	
	public LayoutListAdapter(Context context, int layoutRes) {
		this.context = context;
		this.layoutRes = layoutRes;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public void setDispatcher(Object dispatcher) {
		// An object that does not implement CommandListener throws ClassCastException here.
		this.dispatcher = (CommandListener)dispatcher;
	}
	
	public String getStringAt(int position) {
		// Returns "" while items is null; otherwise the element is cast to String.
		return (items != null) ? (String)items.get(position) : "";
	}
	
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getStringAt(position);
	}

	@Override
	public long getItemId(int position){
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Without a dispatcher, the view passed in is returned unchanged, which is null for a new
		// row.
		if (dispatcher != null) {
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(layoutRes, null);
				// A freshly inflated row gets "setTag" so the dispatcher can attach its holder,
				// and a recycled row gets "useTag" to read it back before "setData" fills it.
				dispatcher.onCommand("setTag", view);
			} else {
				dispatcher.onCommand("useTag", view);
			}
			dispatcher.onCommand("setData", position, view);
			// Reaching the last row asks for more, e.g. count 20 fires at position 19; a count of
			// 0 never fires.
			if (position == count - 1) {
				dispatcher.onCommand("requestItems", position);
			}
		}
		return view;
	}
}
