/*
 * Adapts a list whose size is set from outside and whose rows are filled entirely through the
 * StatusListener. The adapter holds no items itself, so position is the only key shared with the
 * callback.
 */
package com.nornevan.jadooplus.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nornevan.jadooplus.b.listener.StatusListener;

/**
 * Row adapter driven by a StatusListener: a new row gets setTag(view, position), a recycled row
 * useTag(view), every row then setData(position, view), and the last row requestItems(position).
 */
public class ListAdapter extends BaseAdapter {
    private int count = 0;
    private Context context;
    private int rowLayoutRes;
    private StatusListener itemCallback = null;

    public ListAdapter(Context context, int rowLayoutRes) {
        this.context = context;
        this.rowLayoutRes = rowLayoutRes;
    }

    public void setItemCallback(StatusListener itemCallback) {
        this.itemCallback = itemCallback;
    }

    /**
     * This does not call notifyDataSetChanged; the caller must do that for the list to pick up a
     * new count.
     */
    public void setItemCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // No item objects are kept, so callers go by position, which getItemId also returns.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (itemCallback != null) {
            if (view == null) {
                // A new row is inflated without being attached to parent, as AdapterView requires,
                // and the callback tags it before any data is set.
                view = LayoutInflater.from(context).inflate(rowLayoutRes, parent, false);
                itemCallback.onStatus("setTag", view, position);
            } else {
                itemCallback.onStatus("useTag", view);
            }
            itemCallback.onStatus("setData", position, view);
            // This fires every time the last row is bound, rebinding included. For example, with
            // count 20, binding position 19 sends requestItems with 19.
            if (position == count - 1)
                itemCallback.onStatus("requestItems", position);
        }
        return view;
    }
}
