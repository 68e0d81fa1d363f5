// Stand-in for the media router's MediaRouteControllerDialogFragment: makes the controller dialog
// the stand-in MediaRouteButton shows.
package android.support.v7.app;

import android.content.Context;
import android.os.Bundle;

public class MediaRouteControllerDialogFragment {
    public MediaRouteControllerDialogFragment() {
    }

    public MediaRouteControllerDialog onCreateControllerDialog(Context context, Bundle savedInstanceState) {
        return new MediaRouteControllerDialog(context);
    }
}
