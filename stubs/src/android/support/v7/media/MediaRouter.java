// Stand-in for the media router's MediaRouter. Besides the
// default (local) route it knows one Cast receiver, "Living Room TV", which appears when a
// callback first asks for discovery (flag 4) and stays; callbacks are told on the main Looper of
// added routes that match their selector and of selection changes.
package android.support.v7.media;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class MediaRouter {
    private static MediaRouter instance;

    private final Context app;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Callback> callbacks = new ArrayList<Callback>();
    private final ArrayList<MediaRouteSelector> selectors = new ArrayList<MediaRouteSelector>();
    private final RouteInfo defaultRoute;
    private final RouteInfo castRoute;
    private boolean castRouteFound;
    private RouteInfo selected;

    private MediaRouter(Context app) {
        this.app = app;
        defaultRoute = new RouteInfo("Phone", "", new Bundle(), "android.media.intent.category.LIVE_");
        defaultRoute.categories.add("android.media.intent.category.LIVE_AUDIO");
        defaultRoute.categories.add("android.media.intent.category.LIVE_VIDEO");
        Bundle extras = new Bundle();
        extras.putString("com.google.android.gms.cast.EXTRA_CAST_DEVICE_ID", "stand-in-receiver-1");
        extras.putString("com.google.android.gms.cast.EXTRA_CAST_DEVICE_NAME", "Living Room TV");
        castRoute = new RouteInfo("Living Room TV", "Chromecast", extras, "com.google.android.gms.cast.CATEGORY_CAST");
        selected = defaultRoute;
    }

    public static MediaRouter getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new MediaRouter(app);
        }
        return instance;
    }

    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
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
                        callbacks.get(i).onRouteAdded(MediaRouter.this, castRoute);
                    }
                }
            }
        });
    }

    public void removeCallback(Callback callback) {
        int index = callbacks.indexOf(callback);
        if (index >= 0) {
            callbacks.remove(index);
            selectors.remove(index);
        }
    }

    public RouteInfo getDefaultRoute() {
        return defaultRoute;
    }

    public void selectRoute(final RouteInfo route) {
        final RouteInfo previous = selected;
        if (route == previous) {
            return;
        }
        selected = route;
        handler.post(new Runnable() {
            public void run() {
                for (Callback callback : new ArrayList<Callback>(callbacks)) {
                    if (previous != defaultRoute) {
                        callback.onRouteUnselected(MediaRouter.this, previous);
                    }
                    if (route != defaultRoute) {
                        callback.onRouteSelected(MediaRouter.this, route);
                    }
                }
            }
        });
    }

    /** Stand-in glue for the stand-in MediaRouteButton, not a media router member: the selected route. */
    public RouteInfo getSelectedRoute() {
        return selected;
    }

    /**
     * Stand-in glue for the stand-in MediaRouteButton, not a media router member: the receiver
     * if it matches the selector (asking for it counts as discovery), else null.
     */
    public RouteInfo findRoute(MediaRouteSelector selector) {
        discover();
        return selector != null && selector.matches(castRoute) ? castRoute : null;
    }

    // Stand-in for the media router's MediaRouter.RouteInfo.
    public static final class RouteInfo {
        private final String name;
        private final String description;
        private final Bundle extras;
        final ArrayList<String> categories = new ArrayList<String>();
        final String categoryPrefix;

        RouteInfo(String name, String description, Bundle extras, String categoryPrefix) {
            this.name = name;
            this.description = description;
            this.extras = extras;
            this.categoryPrefix = categoryPrefix;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public Bundle getExtras() {
            return extras;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    // Stand-in for the media router's MediaRouter.Callback.
    public abstract static class Callback {
        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }

        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }
    }
}
