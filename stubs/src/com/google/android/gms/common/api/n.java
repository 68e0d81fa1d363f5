// Stand-in for Google Play services' GoogleApiClient (obfuscated as common.api.n): connects to the
// stand-in Cast device, reporting onConnected on the main Looper.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class n {
    final ArrayList<q> callbacks = new ArrayList<q>();
    final ArrayList<r> failedListeners = new ArrayList<r>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private boolean connected;

    n() {
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        handler.post(new Runnable() {
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                connected = true;
                for (q cb : new ArrayList<q>(callbacks)) {
                    cb.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }
}
