package com.nornevan.jadooplus.network.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.nornevan.jadooplus.dialog2.DeviceUtils;

import java.io.File;

/**
 * Singleton. The Context given on first use is kept, and later contexts are ignored.
 */
public class VolleyManager {

    private RequestQueue queue;
    private Context context;
    private boolean useDefaultQueue = true;
    private static VolleyManager instance;

    private VolleyManager(Context context) {
        this.context = context;
        queue = getOrCreateQueue();
    }
    // The default queue is kept while the volley cache folder size stays below 1024;
    // once it grows past that, a queue with a 16 MB disk cache is started instead.
    private RequestQueue getOrCreateQueue(){
        if(useDefaultQueue){
            // Once this turns false it never becomes true again. The folder is no longer measured,
            // and the recursive call takes the other branch. The default queue is only dropped, not
            // stopped, so the requests still in it complete.
            useDefaultQueue = DeviceUtils.folderSize(new File(context.getApplicationContext().getCacheDir(), "volley")) < 1024;
            if(!useDefaultQueue){
                queue = null;
                return getOrCreateQueue();
            }
        }
        if (queue == null) {
            if(useDefaultQueue){
                queue = Volley.newRequestQueue(context);
            }else{
                File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
                // 16*1024*1024 = 16,777,216.
                queue = new RequestQueue(new DiskBasedCache(cacheDir, 16*1024*1024), new BasicNetwork(new HurlStack()));
                queue.start();
            }
        }
        return queue;
    }
    public synchronized static VolleyManager getInstance(Context context){
        if(instance==null){
            instance = new VolleyManager(context);
        }
        return instance;
    }

    public void addRequest(Request object){
        getOrCreateQueue().add(object);
    }

    public void cancelRequests(String tag){
        getOrCreateQueue().cancelAll(tag);
    }

}
