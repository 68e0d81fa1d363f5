// Stand-in for the media router's MediaRouteSelector.Builder (obfuscated as android.support.v7.c.q).
package android.support.v7.c;

import java.util.ArrayList;

public final class q {
    private final ArrayList<String> categories = new ArrayList<String>();

    public q() {
    }

    /** addControlCategory */
    public q a(String category) {
        if (!categories.contains(category)) {
            categories.add(category);
        }
        return this;
    }

    /** build */
    public o a() {
        return new o(new ArrayList<String>(categories));
    }
}
