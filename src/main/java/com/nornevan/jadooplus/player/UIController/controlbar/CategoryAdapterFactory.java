/*
 * Builds and fills category list rows for a CategoryChannelBar. It answers the "setView" and
 * "bindView" requests that a TierItemAdapter dispatches through ValueProvider, reading the owner's
 * categories and selectedCategoryIndex fields directly.
 */
package com.nornevan.jadooplus.player.UIController.controlbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.listeners.ValueProvider;
import com.nornevan.jadooplus.tier.model.MediaEntry;
import com.nornevan.jadooplus.player.UIController.controlbar.ChannelsList.listeners.CategoryViewHolder;

class CategoryAdapterFactory implements ValueProvider {

    final CategoryChannelBar owner;

    CategoryAdapterFactory(CategoryChannelBar owner){
        this.owner = owner;
    }


    @Override
    public Object getValue(String request, Object... params) {
        // For "setView", params[1] is the parent ViewGroup, and the returned holder reports clicks
        // to the owner. Any other request returns null.
        if(request.equalsIgnoreCase("setView")){
            ViewGroup parent     = (ViewGroup)params[1];
            View      view       = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_layout, parent, false);
            CategoryViewHolder holder     = new CategoryViewHolder(view);
            holder.setListener(owner);
            return holder;
        } else if(request.equalsIgnoreCase("bindView")){
            int                position  = 0;
            CategoryViewHolder holder    = (CategoryViewHolder)params[2];

            // For "bindView", params[1] is the position and params[2] the holder. Only the row at
            // selectedCategoryIndex is marked selected, so rebinding clears the highlight from
            // every other row.
            position = (int)params[1];
            MediaEntry entry = (MediaEntry)owner.categories.get(position);
            holder.categoryText.setText(entry.getLink());
            holder.itemView.setSelected((owner.selectedCategoryIndex == position));
        }
        return null;
    }
}
