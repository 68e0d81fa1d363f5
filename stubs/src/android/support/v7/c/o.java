// Stand-in for the media router's MediaRouteSelector (obfuscated as android.support.v7.c.o).
package android.support.v7.c;

import java.util.ArrayList;

public final class o {
    final ArrayList<String> categories;

    o(ArrayList<String> categories) {
        this.categories = categories;
    }

    boolean matches(ah route) {
        for (String category : categories) {
            if (route.categories.contains(category) || category.startsWith(route.categoryPrefix)) {
                return true;
            }
        }
        return false;
    }
}
