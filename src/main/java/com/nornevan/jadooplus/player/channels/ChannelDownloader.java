/*
 * Receives the channel-list request result and updates ChannelCache's shared statics. Success sets
 * loaded, resets the retry count and tells the listener. Failure with code 203 or 440, or after
 * the retries are used up, tells the listener "onFailure"; any other failure cancels the old
 * controller and sends a new request through a new one.
 */
package com.nornevan.jadooplus.player.channels;

import com.nornevan.jadooplus.dialog2.AppConfig;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.i.callback.EventCallback;
import com.nornevan.jadooplus.request.RequestController;
import com.nornevan.jadooplus.request.RequestFlags;

final class ChannelDownloader implements EventCallback {

    private void onDownloadSuccess(){
        ChannelCache.loaded = true;
        if(Logger.enabled && Logger.mode == PlaybackAction.VIEW_XML){
            Logger.log("ChannelListCache","Channel List Downloaded on "+ChannelCache.retryCount+" retry.");
        }
        ChannelCache.retryCount = 0;
        if(ChannelCache.listener!=null){
            ChannelCache.listener.onEvent("onSuccess");
        }
    }

    /**
     * Trace with retryLimit 2: a failure at retryCount 0 retries with count 1, at 1 retries with
     * count 2, and at 2 reports failure and sets the count back to 0.
     */
    private void onDownloadFailure(int code, String msg){
        ChannelCache.loaded = false;
        if(Logger.enabled && Logger.mode == PlaybackAction.VIEW_XML){
            Logger.log("ChannelListCache", ChannelCache.retryCount+" attempt fail to download.\nMessage : "+msg);
        }
        // codes 203 and 440 are not retried
        if(code == 203 || code == 440){
            if(ChannelCache.listener!=null){
                ChannelCache.listener.onEvent("onFailure");
            }
            ChannelCache.retryCount = 0;
            ChannelCache.addCategoryChannels(null);
            ChannelCache.addCategories(null);
        } else{
            if(ChannelCache.retryCount<ChannelCache.retryLimit){
                if(ChannelCache.downloadTask!=null) {
                    // This object is the downloadCallback that ChannelCache registered, so
                    // toString() matches the tag of the pending request.
                    ChannelCache.downloadTask.cancel(toString());
                    ChannelCache.downloadTask = null;
                }
                ChannelCache.retryCount++;
                ChannelCache.downloadTask = new RequestController();
                // Retries always request type 1 rather than the "Nornevan Live" value read in
                // loadChannels.
                String url = DeviceUtils.buildUrl(PlaybackState.deviceName,1, AppConfig.channelListType,null, DeviceUtils.getUuid(),null);
                ChannelCache.downloadTask.request(PlaybackState.activity,url, 1, 25,this,toString(),RequestFlags.DEFAULT| RequestFlags.EXTENDED,new Object[]{null});
            } else{
                if(ChannelCache.listener!=null){
                    ChannelCache.listener.onEvent("onFailure");
                }
                ChannelCache.retryCount = 0;
                ChannelCache.addCategoryChannels(null);
                ChannelCache.addCategories(null);
            }
        }
    }

    /**
     * A failure event must carry an int code in data[0] and a String message in data[1]; events
     * other than "onSuccess" and "onFailure" are ignored.
     */
    @Override
    public void onEvent(String event, Object... data) {
        if(event.equalsIgnoreCase("onSuccess")){
            onDownloadSuccess();
        } else  if(event.equalsIgnoreCase("onFailure")){
            onDownloadFailure((int)data[0], (String)data[1]);
        }
    }
}
