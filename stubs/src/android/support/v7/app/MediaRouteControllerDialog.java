// Stand-in for the media router's MediaRouteControllerDialog:
// a dialog titled with the selected route, showing the view onCreateMediaControlView gives, with a
// button that stops casting (selects the default route again).
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.media.MediaRouter;
import android.view.View;

public class MediaRouteControllerDialog extends AlertDialog {
    private boolean volumeControlEnabled = true;

    public MediaRouteControllerDialog(final Context context) {
        super(context);
        final MediaRouter router = MediaRouter.getInstance(context);
        setTitle(router.getSelectedRoute().getName());
        setButton(BUTTON_NEGATIVE, "Stop casting", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                router.selectRoute(router.getDefaultRoute());
            }
        });
    }

    public void setVolumeControlEnabled(boolean enabled) {
        volumeControlEnabled = enabled;
    }

    public View onCreateMediaControlView(Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = onCreateMediaControlView(savedInstanceState);
        if (view != null) {
            setView(view);
        }
        super.onCreate(savedInstanceState);
    }
}
