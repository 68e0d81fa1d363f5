// Stand-in for the media router's MediaRouter (obfuscated as android.support.v7.c.r). Besides the
// default (local) route it knows one Cast receiver, "Living Room TV", which appears when a
// callback first asks for discovery (flag 4) and stays; callbacks are told on the main Looper of
// added routes that match their selector and of selection changes.
package android.support.v7.c;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class r {
    private static r instance;

    private final Context app;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<t> callbacks = new ArrayList<t>();
    private final ArrayList<o> selectors = new ArrayList<o>();
    private final ah defaultRoute;
    private final ah castRoute;
    private boolean castRouteFound;
    private ah selected;

    private r(Context app) {
        this.app = app;
        defaultRoute = new ah("Phone", "", new Bundle(), "android.media.intent.category.LIVE_");
        defaultRoute.categories.add("android.media.intent.category.LIVE_AUDIO");
        defaultRoute.categories.add("android.media.intent.category.LIVE_VIDEO");
        Bundle extras = new Bundle();
        extras.putString("com.google.android.gms.cast.EXTRA_CAST_DEVICE_ID", "stand-in-receiver-1");
        extras.putString("com.google.android.gms.cast.EXTRA_CAST_DEVICE_NAME", "Living Room TV");
        castRoute = new ah("Living Room TV", "Chromecast", extras, "com.google.android.gms.cast.CATEGORY_CAST");
        selected = defaultRoute;
    }

    /** getInstance */
    public static r a(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new r(app);
        }
        return instance;
    }

    /** addCallback(selector, callback, flags) */
    public void a(o selector, t callback, int flags) {
        int index = callbacks.indexOf(callback);
        if (index >= 0) {
            selectors.set(index, selector);
        } else {
            callbacks.add(callback);
            selectors.add(selector);
        }
        if ((flags & 4) != 0) {
            discover();
        }
    }

    // The receiver is found once; the callbacks present then are told of it.
    private void discover() {
        if (castRouteFound) {
            return;
        }
        castRouteFound = true;
        handler.post(new Runnable() {
            public void run() {
                for (int i = 0; i < callbacks.size(); i++) {
                    if (selectors.get(i).matches(castRoute)) {
                        callbacks.get(i).a(r.this, castRoute);
                    }
                }
            }
        });
    }

    /** removeCallback */
    public void a(t callback) {
        int index = callbacks.indexOf(callback);
        if (index >= 0) {
            callbacks.remove(index);
            selectors.remove(index);
        }
    }

    /** getDefaultRoute */
    public ah b() {
        return defaultRoute;
    }

    /** selectRoute */
    public void a(final ah route) {
        final ah previous = selected;
        if (route == previous) {
            return;
        }
        selected = route;
        handler.post(new Runnable() {
            public void run() {
                for (t callback : new ArrayList<t>(callbacks)) {
                    if (previous != defaultRoute) {
                        callback.e(r.this, previous);
                    }
                    if (route != defaultRoute) {
                        callback.d(r.this, route);
                    }
                }
            }
        });
    }

    /** Stand-in glue for the stand-in MediaRouteButton, not a media router member: the selected route. */
    public ah getSelectedRoute() {
        return selected;
    }

    /**
     * Stand-in glue for the stand-in MediaRouteButton, not a media router member: the receiver
     * if it matches the selector (asking for it counts as discovery), else null.
     */
    public ah findRoute(o selector) {
        discover();
        return selector != null && selector.matches(castRoute) ? castRoute : null;
    }
}
