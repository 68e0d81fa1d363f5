// Stand-in for Google Play services' GoogleApiClient: connects to the
// stand-in Cast device, reporting onConnected on the main Looper.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

public class GoogleApiClient {
    final ArrayList<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
    final ArrayList<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private boolean connected;

    GoogleApiClient() {
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        // The connection here always succeeds on the next main-Looper turn, whereas the real
        // client can fail and report to its connection-failed listeners.
        handler.post(new Runnable() {
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                connected = true;
                for (ConnectionCallbacks cb : new ArrayList<ConnectionCallbacks>(callbacks)) {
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

    // Stand-in for Google Play services' GoogleApiClient.Builder.
    public static class Builder {
        private final GoogleApiClient client = new GoogleApiClient();

        public Builder(Context context) {
        }

        /**
         * Ignores both arguments, whereas the real builder registers the API and its options for
         * the connection.
         */
        public Builder addApi(Object api, Object options) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }

    // Stand-in for Google Play services' GoogleApiClient.ConnectionCallbacks.
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    // Stand-in for Google Play services' GoogleApiClient.OnConnectionFailedListener.
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
