/*
 * Fetches the channels of one group through a ResponseHandler, with ChannelLoaderCallback as the
 * receiver. The callback fills the model, stores its live channels in ChannelCache and then calls
 * the ChannelListener, so setListener should be called before a result arrives.
 */
package com.nornevan.jadooplus.player.channels;

import android.content.Context;

import com.nornevan.jadooplus.b.listener.CallbackListener;
import com.nornevan.jadooplus.category.view.CategoryPresenter;
import com.nornevan.jadooplus.download.ResponseHandler;
import com.nornevan.jadooplus.tier.model.BaseItem;

public class ChannelLoader{
    /**
     * Static, so the value applies to the next fetch of every ChannelLoader until it is changed.
     */
    private static boolean forceRefresh = false;
    private Context context = null;
    BaseItem model = null;
    private ResponseHandler loader = null;
    ChannelListener listener = null;
    CallbackListener callback = null;

    public ChannelLoader(Context context){
        this.context = context;
        callback = new ChannelLoaderCallback(this);
    }

    public static void setForceRefresh(boolean force){
        forceRefresh = force;
    }

    /**
     * group must not be null. A new load cancels this loader's previous fetch by its tag.
     */
    public void loadModel(BaseItem group){
        this.model = group;
        if (loader!=null){
            loader.cancel(toString());
            loader = null;
        }
        loader = new ResponseHandler();
        // The label picks what is fetched, while the title becomes the ChannelCache key; the tag
        // is this loader's toString(), so a cancel reaches only its own fetch.
        loader.fetch(context,model.getLabel(), 1002,0,callback,toString(),forceRefresh,true,false, CategoryPresenter.currentCategory,model.getTitle());
    }

    public void setListener(ChannelListener l){
        this.listener = l;
    }

}
