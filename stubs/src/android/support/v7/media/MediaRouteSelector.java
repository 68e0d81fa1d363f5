// Stand-in for the media router's MediaRouteSelector.
package android.support.v7.media;

import java.util.ArrayList;

public final class MediaRouteSelector {
    final ArrayList<String> categories;

    MediaRouteSelector(ArrayList<String> categories) {
        this.categories = categories;
    }

    boolean matches(MediaRouter.RouteInfo route) {
        for (String category : categories) {
            // The prefix test has no counterpart in the media router, which matches only the
            // categories a route supports.
            if (route.categories.contains(category) || category.startsWith(route.categoryPrefix)) {
                return true;
            }
        }
        return false;
    }

    // Stand-in for the media router's MediaRouteSelector.Builder.
    public static final class Builder {
        private final ArrayList<String> categories = new ArrayList<String>();

        public Builder() {
        }

        public Builder addControlCategory(String category) {
            if (!categories.contains(category)) {
                categories.add(category);
            }
            return this;
        }

        public MediaRouteSelector build() {
            return new MediaRouteSelector(new ArrayList<String>(categories));
        }
    }
}
