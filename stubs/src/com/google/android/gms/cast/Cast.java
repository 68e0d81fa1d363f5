// Stand-in for Google Play services' Cast:
// Cast.API and Cast.CastApi of the stand-in receiver, which launches and stops one receiver
// application at a time and opens the media channel of a RemoteMediaPlayer.
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.io.IOException;
import java.util.ArrayList;

public final class Cast {
    /**
     * A plain string here, whereas the real Cast.API is an Api object configured with CastOptions.
     */
    public static final Object API = "Cast.API";
    public static final CastApi CastApi = new CastApi();

    public static final class CastApi {
        private String runningAppId;
        private String sessionId;
        private int sessions;
        private final ArrayList<RemoteMediaPlayer> channels = new ArrayList<RemoteMediaPlayer>();

        CastApi() {
        }

        public PendingResult stopApplication(GoogleApiClient client, String stopSessionId) {
            final boolean stopped = client.isConnected() && runningAppId != null
                    && (stopSessionId == null || stopSessionId.equals(sessionId));
            if (stopped) {
                runningAppId = null;
                sessionId = null;
                for (RemoteMediaPlayer channel : channels) {
                    channel.end(2);
                }
                channels.clear();
            }
            return new PendingResult(new Result() {
                public Status getStatus() {
                    return new Status(stopped ? 0 : 2005);
                }
            });
        }

        public PendingResult launchApplication(GoogleApiClient client, final String applicationId, boolean relaunchIfRunning) {
            if (!client.isConnected()) {
                throw new IllegalStateException("Not connected to a device");
            }
            final boolean launched = relaunchIfRunning || !applicationId.equals(runningAppId);
            if (launched) {
                for (RemoteMediaPlayer channel : channels) {
                    channel.end(3);
                }
                channels.clear();
                runningAppId = applicationId;
                sessionId = "session-" + (++sessions);
            }
            final String launchedSession = sessionId;
            return new PendingResult(new ApplicationConnectionResult() {
                public Status getStatus() {
                    return new Status(0);
                }

                public String getApplicationMetadata() {
                    return applicationId;
                }

                public String getApplicationStatus() {
                    // A fixed text here, whereas the real result carries the status text that the
                    // receiver application reports.
                    return "Ready To Cast";
                }

                public String getSessionId() {
                    return launchedSession;
                }

                public boolean getWasLaunched() {
                    return launched;
                }
            });
        }

        public void setMessageReceivedCallbacks(GoogleApiClient client, String namespace, RemoteMediaPlayer callbacks) throws IOException {
            if (!client.isConnected()) {
                throw new IllegalStateException("Not connected to a device");
            }
            if (runningAppId == null) {
                throw new IOException("No receiver application is running");
            }
            if (!channels.contains(callbacks)) {
                channels.add(callbacks);
            }
        }
    }

    // Stand-in for Google Play services' Cast.ApplicationConnectionResult.
    public interface ApplicationConnectionResult extends Result {
        /** The stand-in gives the application id */
        String getApplicationMetadata();

        String getApplicationStatus();

        String getSessionId();

        boolean getWasLaunched();
    }

    // Stand-in for Google Play services' Cast.CastOptions.
    public static final class CastOptions {
        final CastDevice device;
        final Listener listener;

        CastOptions(CastDevice device, Listener listener) {
            this.device = device;
            this.listener = listener;
        }

        public static Builder builder(CastDevice device, Listener listener) {
            return new Builder(device, listener);
        }

        // Stand-in for Google Play services' Cast.CastOptions.Builder.
        public static final class Builder {
            private final CastDevice device;
            private final Listener listener;

            Builder(CastDevice device, Listener listener) {
                this.device = device;
                this.listener = listener;
            }

            public CastOptions build() {
                return new CastOptions(device, listener);
            }
        }
    }

    // Stand-in for Google Play services' Cast.Listener.
    public abstract static class Listener {
        public void onApplicationStatusChanged() {
        }

        public void onApplicationDisconnected(int statusCode) {
        }

        public void onVolumeChanged() {
        }
    }
}
