/*
 * Keeps the channel-list data in static fields shared across the app: a category list, a map from
 * category title to its channels, per-key lists of live-type channels and a flat list of all
 * channels. loadChannels starts the download through a RequestController, and ChannelDownloader,
 * registered as downloadCallback, sets loaded, retries and reports "onSuccess" or "onFailure" to
 * listener. Readers get new lists or maps from the get and copy methods, but inner lists are
 * shared. reset cancels the pending request by its tag and empties everything, so it must run
 * before a fresh load on a new device.
 */
package com.nornevan.jadooplus.player.channels;

import com.nornevan.jadooplus.dialog2.AppConfig;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.i.callback.EventCallback;
import com.nornevan.jadooplus.listeners.EventListener;
import com.nornevan.jadooplus.request.RequestController;
import com.nornevan.jadooplus.request.RequestFlags;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.tier.model.MediaEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ChannelCache{
    /**
     * With the limit of 2, ChannelDownloader retries at retryCount 0 and 1 and gives up at 2, so
     * at most three requests are made in total.
     */
    static int retryLimit = 2;
    /**
     * Keyed by category title, as getCategoryChannels looks entries up with the category's
     * getTitle().
     */
    public static HashMap categoryChannels =null;
    public static ArrayList categories = null;
    public static boolean loaded = false;
    static RequestController downloadTask =null;
    /**
     * Each list holds only live-type channels, filtered in putChannelsByKey.
     */
    public static HashMap channelsByKey = null;
    public static ArrayList allChannels = null;
    static int retryCount = 0;
    static EventListener listener =null;
    /**
     * One shared instance; its toString() is the tag for the request, so reset and retries can
     * cancel by that same tag.
     */
    private static EventCallback downloadCallback = new ChannelDownloader();

    /**
     * Matches titles ignoring case and returns the first match; -1 if either argument is null or
     * nothing matches.
     */
    public static int indexOfCategory(ArrayList categories, String category){
        int index = -1;
        if(categories!=null && category!=null){
            for (int i=0;i<categories.size();i++){
                BaseItem c = (BaseItem)categories.get(i);
                if(c.getTitle().equalsIgnoreCase(category)){
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Returns a new list each call, or null when the category is empty, unknown or no map is
     * loaded; the map must hold a collection for every listed title, and the entries must be
     * MediaEntry.
     */
    public static ArrayList getCategoryChannels(String category){
        ArrayList channels = null;
        if(category!=null && !category.isEmpty() && !category.equalsIgnoreCase("")){
            int index = indexOfCategory(categories,category);
            if(categoryChannels!=null && index>=0 && index<=categories.size()-1){
                MediaEntry c = (MediaEntry)categories.get(index);
                channels = new ArrayList((Collection)categoryChannels.get(c.getTitle()));
            }
        }
        return channels;
    }

    /**
     * Three cases: no device name gives "onFailure" with loaded false, even if loaded was set; a
     * device that is already loaded gives "onSuccess" at once with no request; otherwise a request
     * is sent.
     */
    public static void loadChannels(){
        if(PlaybackState.deviceName==null || loaded){
            if(PlaybackState.deviceName!=null && loaded){
                if(loaded && listener!=null){
                    listener.onEvent("onSuccess");
                }
            } else{
                addCategoryChannels(null);
                addCategories(null);
                loaded = false;
                if(listener!=null){
                    listener.onEvent("onFailure");
                }
            }

        } else{
            if(Logger.enabled && Logger.mode == PlaybackAction.VIEW_XML){
                Logger.log("ChannelListCache","Loading Channel List");
            }
            // type stays 1 when the "Nornevan Live" value is missing or not a number. Parse errors
            // are printed and otherwise ignored.
            int type = 1;
            try{
                String lt = PlaybackState.mediaInfo.getSetting("Nornevan Live");
                type = Integer.parseInt(lt);
            }catch (Exception e){
                e.printStackTrace();
            }
            // The controller is kept across calls and only recreated after reset or a retry
            // replaced it.
            if(downloadTask==null){
                downloadTask = new RequestController();
            }
            String url = DeviceUtils.buildUrl(PlaybackState.deviceName,type, AppConfig.channelListType,null, DeviceUtils.getUuid(),null);
            // The tag passed here is what reset cancels.
            downloadTask.request(PlaybackState.activity,url, 1, 25,downloadCallback,downloadCallback.toString(),RequestFlags.DEFAULT| RequestFlags.EXTENDED,new Object[]{null});
        }
    }

    public static void setListener(EventListener l){
        listener = l;
    }

    /**
     * Replaces any earlier list under the key; ignores a null or empty key or null channels, and
     * stores an empty list when none of the channels is live-type.
     */
    public static void putChannelsByKey(String key,ArrayList channels){
        if(key!=null && channels!=null && !key.isEmpty()){
            if(channelsByKey==null){
                channelsByKey = new HashMap();
            }
            ArrayList list = new ArrayList();
            for (int i=0;i<channels.size();i++){
                BaseItem c = (BaseItem)channels.get(i);
                if(DeviceUtils.isLiveType(c.getCategory())){
                    list.add(c);
                }
            }
            channelsByKey.put(key,list);
        }
    }

    /**
     * The first non-null list is kept by reference, so later addAll calls and reset's clear()
     * change the caller's list; duplicates are kept and null is ignored.
     */
    public static void addCategories(ArrayList values){
        if(values!=null){
            if(categories==null){
                categories = values;
            } else {
                categories.addAll(values);
            }
        }
    }

    /**
     * Like addCategories: the first map is kept by reference and putAll overwrites an existing
     * title's channels.
     */
    public static void addCategoryChannels(HashMap values){
        if(values!=null){
            if(categoryChannels==null){
                categoryChannels = values;
            } else {
                categoryChannels.putAll(values);
            }
        }
    }

    /**
     * Returns a new list, or null for an empty key or a key never stored.
     */
    public static ArrayList getChannelsByKey(String key){
        ArrayList channels = null;
        if(key!=null && !key.isEmpty() && !key.equalsIgnoreCase("")){
            if (channelsByKey!=null && channelsByKey.get(key)!=null){
                channels = new ArrayList((Collection)channelsByKey.get(key));
            }
        }
        return channels;
    }

    /**
     * Empties only allChannels and channelsByKey; categories, categoryChannels and loaded stay, so
     * loadChannels still reports success without a new request.
     */
    public static void clearCaches(){
        if (allChannels!=null){
            allChannels.clear();
            allChannels = null;
        }
        if (channelsByKey!=null){
            channelsByKey.clear();
            channelsByKey = null;
        }
    }

    /**
     * Null leaves the current list in place; any other list is copied element by element, so later
     * changes to values do not reach the cache.
     */
    public static void setAllChannels(ArrayList values){
        if(values!=null){
            if(allChannels!=null){
                allChannels.clear();
                allChannels = null;
            }
            allChannels = new ArrayList();
            for(int i=0;i<values.size();i++){
                allChannels.add(values.get(i));
            }
        }
    }

    /**
     * A shallow copy: the map is new but its channel lists are the cache's own, so reset empties
     * them here too.
     */
    public static HashMap copyCategoryChannels(){
        HashMap values = null;
        if(categoryChannels!=null){
            values = new HashMap();
            values.putAll(categoryChannels);
        }
        return values;
    }

    /**
     * A new list holding the same category objects; null when no categories are set.
     */
    public static ArrayList copyCategories(){
        ArrayList values = null;
        if(categories!=null){
            values = new ArrayList();
            values.addAll(categories);
        }
        return values;
    }

    /**
     * Shallow like copyCategoryChannels, so reset empties the lists seen through this copy as
     * well.
     */
    public static HashMap copyChannelsByKey(){
        HashMap values = null;
        if(channelsByKey!=null){
            values = new HashMap();
            values.putAll(channelsByKey);
        }
        return values;
    }

    public static ArrayList getAllChannels(){
        ArrayList values = null;
        if(allChannels!=null){
            values = new ArrayList();
            values.addAll(allChannels);
        }
        return values;
    }

    /**
     * Inner channel lists are cleared before the maps, which also empties lists handed out by the
     * copy methods; retry settings go back to their start values and the listener is dropped.
     */
    public static void reset(){
        if(downloadTask!=null){
            downloadTask.cancel(downloadCallback.toString());
            downloadTask = null;
        }
        if(categories!=null){
            categories.clear();
            categories = null;
        }

        if(categoryChannels!=null){
            Iterator it = categoryChannels.entrySet().iterator();
            ArrayList c = null;
            while (it.hasNext()){
                Map.Entry pairs = (Map.Entry) it.next();
                c = (ArrayList)pairs.getValue();
                if(c!=null){
                    c.clear();
                }
            }
            categoryChannels.clear();
            categoryChannels = null;
        }

        if(channelsByKey!=null){
            Iterator it = channelsByKey.entrySet().iterator();
            ArrayList c = null;
            while (it.hasNext()){
                Map.Entry pairs = (Map.Entry) it.next();
                c = (ArrayList)pairs.getValue();
                if(c!=null){
                    c.clear();
                }
            }
            channelsByKey.clear();
            channelsByKey = null;
        }

        if (allChannels!=null){
            allChannels.clear();
            allChannels = null;
        }

        retryCount = 0;
        retryLimit = 2;
        loaded = false;
        listener  = null;
    }

}
