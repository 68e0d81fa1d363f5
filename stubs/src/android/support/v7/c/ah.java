// Stand-in for the media router's MediaRouter.RouteInfo (obfuscated as android.support.v7.c.ah).
package android.support.v7.c;

import android.os.Bundle;

import java.util.ArrayList;

public final class ah {
    private final String name;
    private final String description;
    private final Bundle extras;
    final ArrayList<String> categories = new ArrayList<String>();
    final String categoryPrefix;

    ah(String name, String description, Bundle extras, String categoryPrefix) {
        this.name = name;
        this.description = description;
        this.extras = extras;
        this.categoryPrefix = categoryPrefix;
    }

    /** getName */
    public String d() {
        return name;
    }

    /** getDescription */
    public String e() {
        return description;
    }

    /** getExtras */
    public Bundle u() {
        return extras;
    }

    @Override
    public String toString() {
        return name;
    }
}
