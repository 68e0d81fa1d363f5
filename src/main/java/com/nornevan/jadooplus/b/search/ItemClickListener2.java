/*
 * Turns a tapped grid row into a removal request: the item at that position in the fragment's
 * items list goes, with its position, to confirmRemove, which asks before deleting anything.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;
import android.widget.AdapterView;

import com.nornevan.jadooplus.tier.model.BaseItem;

class ItemClickListener2 implements AdapterView.OnItemClickListener {
    final RemoveItemsFragment fragment;

    ItemClickListener2(RemoveItemsFragment instance) {
        fragment = instance;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        BaseItem item = (BaseItem) fragment.items.get(position);
        fragment.confirmRemove(item, position);
    }
}
