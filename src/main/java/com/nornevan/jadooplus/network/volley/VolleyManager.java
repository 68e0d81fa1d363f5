package com.nornevan.jadooplus.network.volley;

import android.content.Context;

import com.a.a.a.l;
import com.a.a.a.o;
import com.a.a.r;
import com.nornevan.jadooplus.dialog2.DeviceUtils;

import java.io.File;

/**
 * Singleton. The Context given on first use is kept, and later contexts are ignored.
 */
public class VolleyManager {

    private r queue;
    private Context context;
    private boolean useDefaultQueue = true;
    private static VolleyManager instance;

    private VolleyManager(Context context) {
        this.context = context;
        queue = getOrCreateQueue();
    }
    // The default queue is kept while the volley cache folder size stays below 1024;
    // once it grows past that, a queue with a 16 MB disk cache is started instead.
    private r getOrCreateQueue(){
        if(useDefaultQueue){
            // Once this turns false it never becomes true again. The folder is no longer measured,
            // and the recursive call takes the other branch.
            useDefaultQueue = DeviceUtils.folderSize(new File(context.getApplicationContext().getCacheDir(), "volley")) < 1024;
            if(!useDefaultQueue){
                if(queue != null){
                    queue.b();
                    queue = null;
                }
                return getOrCreateQueue();
            }
        }
        if (queue == null) {
            if(useDefaultQueue){
                queue = o.a(context);
            }else{
                File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
                // 16*1024*1024 = 16,777,216.
                queue = new r(new com.a.a.a.d(cacheDir, 16*1024*1024), new com.a.a.a.a(new l()));
                queue.a();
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

    public void addRequest(com.a.a.o object){
        getOrCreateQueue().a(object);
    }

    public void cancelRequests(String tag){
        getOrCreateQueue().a(tag);
    }

}
