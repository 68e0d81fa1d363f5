/*
 * Passes ResponseHandler events to its owning ChannelLoader: "itemsInfo" sets the model's sort
 * order and count, "onSuccess" stores the items, files the live-type ones in ChannelCache and
 * notifies the listener, "onFailure" only notifies. owner.model must be set by loadModel before
 * any event arrives.
 */
package com.nornevan.jadooplus.player.channels;

import com.nornevan.jadooplus.b.listener.CallbackListener;

import java.util.ArrayList;

class ChannelLoaderCallback implements CallbackListener {
    final ChannelLoader owner;

    ChannelLoaderCallback(ChannelLoader loader) {
        owner = loader;
    }

    @Override
    public void onCallback(String argCat, Object... argVals) {
        if(argCat.equalsIgnoreCase("itemsInfo")){
            owner.model.setSortOrder((int)argVals[0]);
            owner.model.setCount((int)argVals[1]);
        } else if(argCat.equalsIgnoreCase("onSuccess")){
            ArrayList channels = (ArrayList)argVals[0];
            owner.model.setItems(channels);
            // Stored under the title passed to onSuccess, so the listener can read the list at
            // once with ChannelCache.getChannelsByKey.
            ChannelCache.putChannelsByKey(owner.model.getTitle(),owner.model.getItems());
            if(owner.listener!=null){
                owner.listener.onSuccess(owner.model.getTitle());
            }
        } else if(argCat.equalsIgnoreCase("onFailure")){
            if(owner.listener!=null){
                owner.listener.onFailure();
            }
        }
    }
}
