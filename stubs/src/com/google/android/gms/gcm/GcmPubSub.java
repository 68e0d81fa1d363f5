// Stand-in for Google Play services' GcmPubSub: records the topic subscriptions of each token.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GcmPubSub {
    private static GcmPubSub instance;

    private final Context app;
    private final ArrayList<String> subscriptions = new ArrayList<String>();

    private GcmPubSub(Context app) {
        this.app = app;
    }

    public static synchronized GcmPubSub getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new GcmPubSub(app);
        }
        return instance;
    }

    public synchronized void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        if (registrationToken == null || registrationToken.isEmpty()) {
            throw new IllegalArgumentException("Invalid registration token: " + registrationToken);
        }
        if (topic == null || !topic.matches("/topics/[a-zA-Z0-9-_.~%]{1,900}")) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        // Only records the pair locally, whereas the real call registers it with the GCM servers
        // over the network and can throw IOException.
        String entry = registrationToken + " " + topic;
        if (!subscriptions.contains(entry)) {
            subscriptions.add(entry);
        }
    }

    /** Stand-in glue, not a GCM member: the subscriptions made, as "token topic" lines. */
    public synchronized List<String> getSubscriptions() {
        return new ArrayList<String>(subscriptions);
    }
}
