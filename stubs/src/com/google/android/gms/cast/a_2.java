// Stand-in for Google Play services' Cast (obfuscated as cast.a; a_2 after a decompiler rename):
// Cast.API and Cast.CastApi of the stand-in receiver, which launches and stops one receiver
// application at a time and opens the media channel of a RemoteMediaPlayer.
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.io.IOException;
import java.util.ArrayList;

public final class a_2 {
    /** API */
    public static final Object a = "Cast.API";
    /** CastApi */
    public static final CastApi b = new CastApi();

    public static final class CastApi {
        private String runningAppId;
        private String sessionId;
        private int sessions;
        private final ArrayList<ag> channels = new ArrayList<ag>();

        CastApi() {
        }

        /** stopApplication(client, sessionId) */
        public PendingResult a(GoogleApiClient client, String stopSessionId) {
            final boolean stopped = client.isConnected() && runningAppId != null
                    && (stopSessionId == null || stopSessionId.equals(sessionId));
            if (stopped) {
                runningAppId = null;
                sessionId = null;
                for (ag channel : channels) {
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

        /** launchApplication(client, applicationId, relaunchIfRunning) */
        public PendingResult a(GoogleApiClient client, final String applicationId, boolean relaunchIfRunning) {
            if (!client.isConnected()) {
                throw new IllegalStateException("Not connected to a device");
            }
            final boolean launched = relaunchIfRunning || !applicationId.equals(runningAppId);
            if (launched) {
                for (ag channel : channels) {
                    channel.end(3);
                }
                channels.clear();
                runningAppId = applicationId;
                sessionId = "session-" + (++sessions);
            }
            final String launchedSession = sessionId;
            return new PendingResult(new c() {
                public Status getStatus() {
                    return new Status(0);
                }

                public String a() {
                    return applicationId;
                }

                public String b() {
                    return "Ready To Cast";
                }

                public String c() {
                    return launchedSession;
                }

                public boolean d() {
                    return launched;
                }
            });
        }

        /** setMessageReceivedCallbacks(client, namespace, callbacks) */
        public void a(GoogleApiClient client, String namespace, ag callbacks) throws IOException {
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
}
