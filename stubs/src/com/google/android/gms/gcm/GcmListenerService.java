// Stand-in for Google Play services' GcmListenerService: a Service whose onMessageReceived gets
// the messages a run hands over with deliver(...).
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Stand-in glue, not a GCM member: creates the app's listener service of the given class on
     * the application context and hands it one message, as the GCM client would.
     */
    public static void deliver(Context context, Class<? extends GcmListenerService> serviceClass, String from, Bundle data) {
        GcmListenerService service;
        try {
            service = serviceClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create " + serviceClass, e);
        }
        service.attachBaseContext(context.getApplicationContext());
        service.onCreate();
        service.onMessageReceived(from, data);
        service.onDestroy();
    }
}
