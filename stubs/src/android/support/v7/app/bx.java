// Stand-in for the media router's MediaRouteControllerDialogFragment (obfuscated as
// android.support.v7.app.bx): makes the controller dialog the stand-in MediaRouteButton shows.
package android.support.v7.app;

import android.content.Context;
import android.os.Bundle;

public class bx {
    public bx() {
    }

    /** onCreateControllerDialog */
    public bd a(Context context, Bundle savedInstanceState) {
        return new bd(context);
    }
}
