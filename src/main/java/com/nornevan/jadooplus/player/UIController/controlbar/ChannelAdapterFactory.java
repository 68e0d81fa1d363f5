/*
 * Builds and fills the channel strip's image tiles for a CategoryChannelBar in answer to
 * TierItemAdapter requests. It also shows the owner's no-content message when the adapter reports
 * "NoContent".
 */
package com.nornevan.jadooplus.player.UIController.controlbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.listeners.ValueProvider;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.player.UIController.controlbar.ChannelsList.listeners.ChannelViewHolder;
import com.squareup.picasso.Picasso;

class ChannelAdapterFactory implements ValueProvider {

    final CategoryChannelBar owner;

    ChannelAdapterFactory(CategoryChannelBar owner){
        this.owner = owner;
    }


    @Override
    public Object getValue(String request, Object... params) {
        // Every request, row binds included, first clears the owner's error text.
        owner.showError(null);
        if(request.equalsIgnoreCase("setView")){
            ViewGroup parent     = (ViewGroup)params[1];
            View      view       = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_list_item_layout, parent, false);
            ChannelViewHolder holder     = new ChannelViewHolder(view);
            holder.setListener(owner);
            return holder;
        } else if(request.equalsIgnoreCase("bindView")){
            // params[1] is the position and params[2] the holder; "setView" uses params[1] as the
            // parent instead.
            int                 position = (int)params[1];
            ChannelViewHolder holder   = (ChannelViewHolder)params[2];

            // The placeholder shows while the image loads and when loading fails. If building the
            // request throws, for example on a bad position or cast, the tile gets the placeholder
            // alone.
            try {
                Picasso.with(owner.context).load(((BaseItem)owner.channels.get(position)).getPath()).
                        placeholder(R.drawable.live_placeholder).
                        error(R.drawable.live_placeholder).
                        fit().
                        into(holder.channelImage);
            } catch (Exception e) {
                Picasso.with(owner.context).load(R.drawable.live_placeholder).fit().into(holder.channelImage);
            }
        }else if(request.equalsIgnoreCase("NoContent")){
            // The message is held back while the progress bar is visible, so it does not appear
            // during loading.
            if(owner.progressBar != null && owner.progressBar.getVisibility() != View.VISIBLE) {
                owner.showError((String) owner.context.getResources().getText(R.string.no_content));
            }
        }
        return null;
    }
}
